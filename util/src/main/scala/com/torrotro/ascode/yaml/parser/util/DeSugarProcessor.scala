/*
 * Expands shorthand keys in a JSON array of objects using a table that maps a key to a list of
 * add, rename and remove actions. desugarSpec walks each element, copies the fields
 * Utils.diffMapByKey keeps, recurses into array fields that hold objects, then hands the new node
 * to desugarFields. That method applies the actions of each table key found in the element. The
 * results are gathered, in order, into a new array node.
 */
package com.torrotro.ascode.yaml.parser.util

import com.fasterxml.jackson.databind.node.ObjectNode
import com.fasterxml.jackson.databind.{JsonNode, ObjectMapper}
import com.torrotro.ascode.utils.Utils

import scala.collection.convert.ImplicitConversions._
import scala.collection.immutable.ListMap

sealed trait Action

sealed case class Add(fieldName: String, value: String) extends Action

sealed case class Change(originalFieldName: String, replaceFieldName: String) extends Action

sealed case class Remove(fieldName: String) extends Action

object DeSugarProcessor {

  /**
   * Renames a "directory" value to "name" and adds a fixed "type" field.
   */
  private val defaultDesugarFields = ListMap[String, List[Action]]("directory" -> List(Change("directory", "name"), Add("type", "xlrelease.Folder")))

  private def desugarFields(originalNode: JsonNode, emptyNode: ObjectNode, desugarCandidates: ListMap[String, JsonNode], fieldsToDesugar: ListMap[String, List[Action]]) = {
    fieldsToDesugar.filter {
      case (field, _) => desugarCandidates.contains(field)
    }.flatMap {
      case (_, actions) => actions
    }.foldLeft(emptyNode)((node: ObjectNode, action: Action) => action match {
      case Change(originalFieldName, replaceFieldName) => {
        // Reads from the input element, not the node being built.
        val originalValue = originalNode.get(originalFieldName).asText()
        node.put(replaceFieldName, originalValue)
      }
      case Add(fieldName, value) => node.put(fieldName, value)
      // Acts on the node being built, so it drops only fields already copied or set.
      case Remove(fieldName) =>
        node.remove(fieldName)
        node
    })
  }

  def desugarSpec(node: JsonNode, mapper: ObjectMapper, fieldsToDesugar: ListMap[String, List[Action]] = defaultDesugarFields): JsonNode = {

    val nodeFields: List[ObjectNode] = node.elements().map((innerNode: JsonNode) => {

      val fields: ListMap[String, JsonNode] = ListMap(innerNode.fields().map((field) => field.getKey -> field.getValue).toSeq: _*)

      val desugarCandidates: ListMap[String, JsonNode] = Utils.intersectMapByKey(fields, fieldsToDesugar)
      val staticFields: ListMap[String, JsonNode] = Utils.diffMapByKey(fields, fieldsToDesugar)
      val emptyNode: ObjectNode = mapper.createObjectNode()

      staticFields.foreach { case (fieldName: String, fieldValue: JsonNode) =>
        emptyNode.set(fieldName, fieldValue)
      }

      //Recursively call desugarSpec for array fields that contain objects
      fields.filter { case (_, fieldValue) =>
        // Such fields are set again here, replacing any copy made from staticFields.
        fieldValue.isArray && fieldValue.elements().exists(_.isObject)
      }.foreach { case (fieldName: String, fieldValue: JsonNode) =>
        emptyNode.set(fieldName, desugarSpec(fieldValue, mapper, fieldsToDesugar))
      }

      // Runs last, so an added or renamed key overwrites a field already present.
      desugarFields(innerNode, emptyNode, desugarCandidates, fieldsToDesugar)
    }).toList

    nodeFields.foldLeft(mapper.createArrayNode()) { case (emptyArray, nodeObj) =>
      emptyArray.add(nodeObj)
    }
  }
}
