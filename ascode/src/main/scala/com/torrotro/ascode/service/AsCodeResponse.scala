/*
 * Builds the result of an as-code request, which carries a changes section (created and updated CI
 * ids plus an optional task) or an errors section (validation, permission, document-field and
 * generic). The companion's factories wrap each piece in its Option layers so a caller builds a
 * response in one call, and each factory fills only one of the two sections.
 */
package com.torrotro.ascode.service

import com.torrotro.ascode.service.AsCodeResponse._

object AsCodeResponse {
  case class ChangedCis(created: List[String] = Nil, updated: List[String] = Nil) {
    /**
     * Appends to the end, so ids keep the order they were added in and duplicates stay.
     */
    def withCreated(ci: String) = copy(created = created :+ ci)

    def withUpdated(ci: String) = copy(updated = updated :+ ci)

    /**
     * This instance's ids come first; created List(a) merged with List(b) gives List(a, b), with
     * no duplicate removal.
     */
    def merge(changedCis: ChangedCis) = {
      ChangedCis(created ::: changedCis.created, updated ::: changedCis.updated)
    }
  }

  case class TaskInfo(id: String, description: String)

  case class Changes(cis: Option[ChangedCis] = None, task: Option[TaskInfo] = None)

  case class CiValidationError(ciId: String, propertyName: String, message: String)

  case class PermissionError(ciId: String, permission: String)

  case class DocumentFieldError(field: String, problem: String)

  case class Errors(validation: List[CiValidationError] = Nil, permission: List[PermissionError] = Nil, document: Option[DocumentFieldError] = None, generic: Option[String] = None)

  def errors(errors: Errors) = AsCodeResponse(errors = Some(errors))

  def changes(changes: Changes) = AsCodeResponse(changes = Some(changes))

  def genericError(error: String) = errors(Errors(generic = Some(error)))

  def changedCis(changedCis: ChangedCis) = changes(Changes(cis = Some(changedCis)))

  /**
   * With both lists left empty, cis still gives Some(ChangedCis(Nil, Nil)) rather than None.
   */
  def cis(created: List[String] = Nil, updated: List[String] = Nil): AsCodeResponse = changedCis(ChangedCis(created, updated))

  def task(task: TaskInfo) = changes(Changes(task = Some(task)))
}

case class AsCodeResponse(changes: Option[Changes] = None, errors: Option[Errors] = None)
