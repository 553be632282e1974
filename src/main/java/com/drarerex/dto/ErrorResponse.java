package com.drarerex.dto;

import java.util.List;
import java.util.Map;

/**
 * The server's error body: a title, and the messages per field.
 */
public class ErrorResponse {
    public String title;
    public Map<String, List<String>> errors;
}
