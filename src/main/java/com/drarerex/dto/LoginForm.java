/*
 * A plain data holder with two public string fields, Phone and Password.
 */
package com.drarerex.dto;

public class LoginForm {
    public String Phone;
    public String Password;
}
