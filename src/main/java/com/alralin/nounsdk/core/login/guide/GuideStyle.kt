/*
 * Two dialog variants, each selecting different headline and button texts.
 */
package com.alralin.nounsdk.core.login.guide

enum class GuideStyle { RED_PACKET, WITHDRAW }
