/*
 * Type tags for custom params. toString gives the type name, and getMethodValue gives the codes
 * "1", "2" and "3".
 */
package com.mirelio.newsimorgh.enums;

public enum paramTypes {
    INTORLONG("intOrLong", "1"),
    Double("double", "2"),
    STRING("string", "3");

    private String typeName;
    private String code;

    public String getMethodValue() {
        return code;
    }

    paramTypes(String typeName, String code) {
        this.typeName = typeName;
        this.code = code;
    }

    @Override
    public String toString() {
        return typeName;
    }
}
