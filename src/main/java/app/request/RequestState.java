/*
 * Holds one ad request, its result and a status code, with null-safe static checks that compare a
 * request's state against fixed values. setRequestStarted is the only method here that changes
 * status: it sets it to 2 and stores the request. setResponse stores the result without touching
 * status.
 */
package app.request;

import adrequest.AdRequest;
import adresult.AdResult;

public class RequestState {
    public int status;
    public AdRequest request;
    public AdResult response;
    public boolean retried = false;

    /**
     * Each isState check returns false for a null request instead of throwing, and returns true
     * only on an exact match with its listed values.
     */
    public static boolean isState8(AdRequest adRequest) {
        if (adRequest == null || adRequest.getState() != 8) {
            return false;
        }
        return true;
    }
    public static boolean isState56(AdRequest adRequest) {
        if (adRequest == null || adRequest.getState() != 56) {
            return false;
        }
        return true;
    }
    public static boolean isState2Or11(AdRequest adRequest) {
        if (adRequest == null || !(adRequest.getState() == 2 || adRequest.getState() == 11)) {
            return false;
        }
        return true;
    }
    public static boolean isState16(AdRequest adRequest) {
        if (adRequest == null || adRequest.getState() != 16) {
            return false;
        }
        return true;
    }
    public static boolean isState39(AdRequest adRequest) {
        if (adRequest == null || adRequest.getState() != 39) {
            return false;
        }
        return true;
    }
    public static boolean isState9Or10(AdRequest adRequest) {
        if (adRequest == null || !(adRequest.getState() == 9 || adRequest.getState() == 10)) {
            return false;
        }
        return true;
    }

    public int getStatus() {
        return this.status;
    }

    public AdRequest getRequest() {
        return this.request;
    }

    /**
     * Returns the same field as getRequest.
     */
    public AdRequest getPendingRequest() {
        return this.request;
    }

    public AdResult getResponse() {
        return this.response;
    }

    public int getRequestCode() {
        AdRequest adRequest = this.request;
        // Gives -1 when no request has been set, for example before setRequestStarted.
        return adRequest != null ? adRequest.getRequestCode() : -1;
    }

    public void setRequestStarted(AdRequest adRequest) {
        this.status = 2;
        this.request = adRequest;
    }

    public void setResponse(AdResult adResult) {
        this.response = adResult;
    }
}
