package example

import com.fasterxml.jackson.databind.ObjectMapper
import com.torrotro.ascode.service.AsCodeResponse
import com.torrotro.ascode.service.AsCodeResponse.ChangedCis
import com.torrotro.ascode.yaml.parser.util.{Add, Change, DeSugarProcessor, Remove}

import scala.collection.immutable.ListMap

/**
 * Plays the library's caller: runs each job on input it makes up and prints what it returns.
 */
object Example {
  def main(args: Array[String]): Unit = {
    val changed = ChangedCis().withCreated("Applications/App").withUpdated("Environments/Dev")
    println("As-code response: " + AsCodeResponse.changedCis(changed.merge(ChangedCis(created = List("Applications/App/1.0")))))
    println("Generic error: " + AsCodeResponse.genericError("Document is empty"))

    val mapper = new ObjectMapper()
    val spec = mapper.readTree("""[{"directory": "Finance", "owner": "ann", "folders": [{"directory": "Payroll"}]}]""")
    println("Desugared spec: " + DeSugarProcessor.desugarSpec(spec, mapper))
    val rules = ListMap("owner" -> List(Change("owner", "team"), Add("type", "xlrelease.Team"), Remove("folders")))
    println("Desugared with caller rules: " + DeSugarProcessor.desugarSpec(spec, mapper, rules))
  }
}
