/*
 * A plain data holder with a string Token and an integer UserId.
 */
package com.drarerex.dto;

public class TokenResponse {
    public String Token;
    public int UserId;
}
