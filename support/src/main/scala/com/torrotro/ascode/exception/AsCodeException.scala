/*
 * An unchecked error carrying only a message; the exporter strategy throws it for reference values
 * it cannot resolve.
 */
package com.torrotro.ascode.exception

class AsCodeException(message: String) extends RuntimeException(message)
