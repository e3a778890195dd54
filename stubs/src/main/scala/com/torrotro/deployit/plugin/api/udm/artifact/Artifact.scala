// Stand-in for the plugin API's artifact: a CI with a file.
package com.torrotro.deployit.plugin.api.udm.artifact

import com.torrotro.deployit.plugin.api.udm.ConfigurationItem

import java.io.File

trait Artifact extends ConfigurationItem {
  def getFile: File
}
