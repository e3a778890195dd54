/*
 * Requires implementers to supply configuration items keyed by string, plus a list of CI
 * references.
 */
package com.torrotro.ascode.yaml.model

import com.torrotro.deployit.plugin.api.udm.ConfigurationItem
import com.torrotro.xltype.serialization.CiReference

trait CiSpecSupport {
  val ciMap: Map[String, ConfigurationItem]
  val references: List[CiReference]
}
