package com.alralin.nounsdk.proguard.auth;

public class AuthEvent {
}
