package com.torrotro.ascode.yaml.sugar

import com.torrotro.deployit.plugin.api.reflect.Type

object Sugarizer {
  implicit class TypeSugar(ciType: Type)(implicit sugarConfig: SugarConfig) {
    /**
     * The descriptors of the type and of all its supertypes, nearest first.
     */
    def getAllRelatedSugarDescriptors: List[SugarDescriptor] =
      (ciType :: ciType.getDescriptor.getSuperTypes).flatMap(t => sugarConfig.descriptors.get(t.toString))

    /**
     * The descriptor of the type, else of its nearest supertype that has one.
     */
    def getClosestTypeSugar: Option[SugarDescriptor] = getAllRelatedSugarDescriptors.headOption
  }
}
