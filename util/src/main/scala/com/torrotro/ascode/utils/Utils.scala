package com.torrotro.ascode.utils

import scala.collection.immutable.ListMap

object Utils {
  /**
   * The entries of map whose key other has, in map's order.
   */
  def intersectMapByKey[K, V](map: ListMap[K, V], other: Map[K, _]): ListMap[K, V] =
    map.filter { case (key, _) => other.contains(key) }

  /**
   * The entries of map whose key other lacks, in map's order.
   */
  def diffMapByKey[K, V](map: ListMap[K, V], other: Map[K, _]): ListMap[K, V] =
    map.filterNot { case (key, _) => other.contains(key) }
}
