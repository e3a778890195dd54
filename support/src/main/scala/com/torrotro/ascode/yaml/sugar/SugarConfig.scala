package com.torrotro.ascode.yaml.sugar

import com.torrotro.ascode.yaml.parser.util.Action

/**
 * The sugar descriptors of the CI types, by type name.
 */
case class SugarConfig(descriptors: Map[String, SugarDescriptor])

case class SugarDescriptor(sugarActions: List[Action] = Nil, exportHints: ExportHints = ExportHints())

case class ExportHints(exportCandidate: Boolean = true, idField: Option[String] = None)

case class TaggedValue(tag: String, value: String)
