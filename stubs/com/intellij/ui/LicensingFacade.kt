// Stand-in for the IDE platform's LicensingFacade: the licence state a product shows; its members are read reflectively.
package com.intellij.ui

class LicensingFacade
