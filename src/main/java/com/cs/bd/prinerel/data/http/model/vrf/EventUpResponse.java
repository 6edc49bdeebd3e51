package com.cs.bd.prinerel.data.http.model.vrf;

/**
 * Answer of the event endpoints: status and msg.
 */
public class EventUpResponse extends ComResponse {
}
