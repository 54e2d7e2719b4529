// Stand-in for the IDE platform's application info, read from system properties (`idea.version.name`,
// `idea.is.eap`, `idea.release.date` as yyyy-MM-dd, `idea.subscription.form.id`, `idea.subscription.tips`; the release date defaults to today); the build time is the moment
// the stand-in platform started; the build number is read from `idea.build.number`; the full name is the version name and the build.
package com.intellij.openapi.application.impl

import com.intellij.openapi.application.ex.ApplicationInfoEx
import com.intellij.openapi.util.BuildNumber
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar
import java.util.GregorianCalendar

class ApplicationInfoImpl private constructor() : ApplicationInfoEx() {
  override fun getVersionName(): String = System.getProperty("idea.version.name", "IDE")

  override fun isEAP(): Boolean = java.lang.Boolean.getBoolean("idea.is.eap")

  override fun getMajorReleaseBuildDate(): Calendar {
    val date = System.getProperty("idea.release.date")?.let(LocalDate::parse) ?: LocalDate.now()
    return GregorianCalendar.from(date.atStartOfDay(ZoneId.systemDefault()))
  }

  override fun getSubscriptionFormId(): String? = System.getProperty("idea.subscription.form.id")

  override fun areSubscriptionTipsAvailable(): Boolean = java.lang.Boolean.getBoolean("idea.subscription.tips")

  private val buildTime: Calendar = Calendar.getInstance()

  fun getBuildTime(): Calendar = buildTime.clone() as Calendar

  fun getBuild(): BuildNumber = BuildNumber.fromString(System.getProperty("idea.build.number", ""))

  /** The version name followed by the build's version, if there is one. */
  fun getFullApplicationName(): String =
    listOf(getVersionName(), getBuild().asStringWithoutProductCodeAndSnapshot()).filter { it.isNotEmpty() }.joinToString(" ")

  companion object {
    private val instance = ApplicationInfoImpl()

    @JvmStatic
    fun getShadowInstance(): ApplicationInfoImpl = instance
  }
}
