package com.mirelio.newsimorgh.enums;

/**
 * toString gives the type name, and getMethodValue gives its code as a string, from "1" to "3".
 */
public enum paramTypes {
    INTORLONG("intOrLong", "1"),
    Double("double", "2"),
    STRING("string", "3");

    private String methodName;
    private String methodValue;

    public String getMethodValue() {
        return methodValue;
    }

    paramTypes(String toString, String value) {
        methodName = toString;
        methodValue = value;
    }

    @Override
    public String toString() {
        return methodName;
    }
}
