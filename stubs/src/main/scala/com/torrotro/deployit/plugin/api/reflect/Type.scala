// Stand-in for the plugin API's type system: a CI type by name, its descriptor, and the
// descriptors of its properties.
package com.torrotro.deployit.plugin.api.reflect

import com.torrotro.deployit.plugin.api.udm.ConfigurationItem
import com.torrotro.deployit.plugin.api.udm.base.BaseConfigurationItem

class Type(name: String, properties: List[PropertyDescriptor] = Nil, superTypes: List[Type] = Nil) {
  val getDescriptor = new Descriptor(properties, superTypes)

  override def toString: String = name
}

/**
 * The properties of a type, and its supertypes, nearest first.
 */
class Descriptor(val getPropertyDescriptors: List[PropertyDescriptor], val getSuperTypes: List[Type]) {
  def getPropertyDescriptor(name: String): PropertyDescriptor = getPropertyDescriptors.find(_.getName == name).orNull
}

sealed trait PropertyKind

object PropertyKind {
  case object STRING extends PropertyKind

  case object CI extends PropertyKind
}

trait PropertyDescriptor {
  def getName: String

  def getKind: PropertyKind

  def getCategory: String

  def get(item: ConfigurationItem): Any
}

object PropertyDescriptor {
  /**
   * A property whose value the CI holds under its name.
   */
  def apply(name: String, kind: PropertyKind = PropertyKind.STRING, category: String = "Common"): PropertyDescriptor = new PropertyDescriptor {
    def getName: String = name

    def getKind: PropertyKind = kind

    def getCategory: String = category

    def get(item: ConfigurationItem): Any = item.asInstanceOf[BaseConfigurationItem].getProperty(name)
  }
}
