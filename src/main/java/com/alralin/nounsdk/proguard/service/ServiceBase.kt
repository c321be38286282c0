/*
 * Open base class with no members that implements Service and is extended by DefaultService.
 */
package com.alralin.nounsdk.proguard.service

open class ServiceBase : Service
