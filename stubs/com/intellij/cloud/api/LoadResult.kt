// Stand-in for the platform's cloud API result of loading a form (used only as a type).
package com.intellij.cloud.api

interface LoadResult
