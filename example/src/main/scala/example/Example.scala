package example

import com.torrotro.ascode.service.AsCodeResponse
import com.torrotro.ascode.service.AsCodeResponse.ChangedCis

/**
 * Plays the library's caller: runs each job on input it makes up and prints what it returns.
 */
object Example {
  def main(args: Array[String]): Unit = {
    val changed = ChangedCis().withCreated("Applications/App").withUpdated("Environments/Dev")
    println("As-code response: " + AsCodeResponse.changedCis(changed.merge(ChangedCis(created = List("Applications/App/1.0")))))
    println("Generic error: " + AsCodeResponse.genericError("Document is empty"))
  }
}
