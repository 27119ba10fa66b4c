package com.smart.activity;

public class Uiclick {
}
