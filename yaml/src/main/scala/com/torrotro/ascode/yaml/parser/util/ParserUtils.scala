package com.torrotro.ascode.yaml.parser.util

object ParserUtils {
  /**
   * Maps an id and an optional extra string to the resolved id.
   */
  type IdResolver = (String, Option[String]) => String

  // Returns the id unchanged, ignoring the optional second argument
  val identityIdResolver: IdResolver = {
    (id, _) => id
  }
}
