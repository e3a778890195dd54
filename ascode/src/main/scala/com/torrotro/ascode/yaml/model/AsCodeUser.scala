/*
 * Declares a trait with no members in the YAML model package.
 */
package com.torrotro.ascode.yaml.model

/**
 * Mixing it in adds no methods or state to a class.
 */
trait AsCodeUser
