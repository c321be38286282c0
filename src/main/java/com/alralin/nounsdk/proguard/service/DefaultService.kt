/*
 * Single shared ServiceBase instance with no members of its own.
 */
package com.alralin.nounsdk.proguard.service

object DefaultService : ServiceBase()
