// Stand-in for the IDE platform's parsed file: the file of a project, by name and text.
package com.intellij.psi

class PsiFile(val project: com.intellij.openapi.project.Project, val name: String, val text: CharSequence)
