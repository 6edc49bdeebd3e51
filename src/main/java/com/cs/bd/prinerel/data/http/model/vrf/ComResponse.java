/*
 * Gson-mapped status/message envelope for server replies, where status 1 means success.
 */
package com.cs.bd.prinerel.data.http.model.vrf;

import com.google.gson.annotations.SerializedName;

public class ComResponse {

    @SerializedName("status")
    private int status;
    @SerializedName("msg")
    private String message;

    public ComResponse() {
        super();
        // Gson uses this no-arg constructor, so a reply without a "status" field keeps 1 and
        // isSuccess returns true.
        status = 1;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    /**
     * {@link #toString()}的StringBuilder实现
     */
    public StringBuilder getStringBuild() {
        // The bracket is left open so toString can close it; status 1 and message "ok" give
        // "{ComResponse[status:1 message:ok]}".
        StringBuilder buffer = new StringBuilder();
        buffer.append("{");
        buffer.append("ComResponse[");
        buffer.append("status:").append(status).append(" ");
        buffer.append("message:").append(message);

        return buffer;
    }

    public boolean isSuccess(){
        return 1 == status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        StringBuilder buffer = getStringBuild();
        buffer.append("]}");

        return buffer.toString();
    }
}
