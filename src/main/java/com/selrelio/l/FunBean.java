package com.selrelio.l;

/**
 * Declares no fields or methods; it carries no data.
 */
public class FunBean {
}
