package com.torrotro.ascode.yaml.writer

import java.io.File

/**
 * A file written beside the exported document, under name.
 */
case class AdditionalFile(name: String, file: File)
