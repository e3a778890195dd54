/*
 * A property descriptor that overrides a given property's name, kind or value, or stands alone
 * when every part it is asked for is set.
 */
package com.torrotro.ascode.yaml.writer.support.descriptor

import com.torrotro.deployit.plugin.api.reflect.{PropertyDescriptor, PropertyKind}
import com.torrotro.deployit.plugin.api.udm.ConfigurationItem

/**
 * Name, kind and value are the given ones where set, else the original property's.
 */
case class CustomPropertyDescriptor(original: Option[PropertyDescriptor] = None, replaceFieldName: Option[String] = None,
                                    kind: Option[PropertyKind] = None, value: Option[Any] = None) extends PropertyDescriptor {
  /**
   * With neither replaceFieldName nor original, original.get throws NoSuchElementException;
   * getKind and get fail the same way when their override is unset.
   */
  def getName: String = replaceFieldName.getOrElse(original.get.getName)

  def getKind: PropertyKind = kind.getOrElse(original.get.getKind)

  /**
   * Category is never overridden: it is null without an original.
   */
  def getCategory: String = original.map(_.getCategory).orNull

  def get(item: ConfigurationItem): Any = value.getOrElse(original.get.get(item))
}
