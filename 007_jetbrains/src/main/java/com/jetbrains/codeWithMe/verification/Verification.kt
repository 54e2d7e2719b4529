package com.jetbrains.codeWithMe.verification

/** The certificate checker under the name the licence checker uses. */
typealias CertificateVerifier = com.jetbrains.codeWithMe.licensing.StandardCertificateChecker

/** A signed licence under the name the licence checker uses. */
typealias LicenseStamp = com.jetbrains.codeWithMe.licensing.LicenseKey
