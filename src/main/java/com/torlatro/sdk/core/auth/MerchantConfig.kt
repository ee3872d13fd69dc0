/*
 * Has no members; start passes a new instance to internalInit.
 */
package com.torlatro.sdk.core.auth

class MerchantConfig
