// Stand-in for the IDE platform's provider of the user's credentials for a project.
package com.intellij.credentials.provider

interface CredentialsProvider
