/*
 * Builds and checks a certificate chain for a leaf certificate against a set of root certificates
 * and CRLs, all parsed from encoded bytes. buildPath parses everything with one CertificateFactory
 * and makes each root a TrustAnchor of PKIXBuilderParameters. ignoreExpiration picks one of two
 * date policies. A Bouncy Castle path builder and validator then run through service wrappers.
 * Optionally a CA certificate in the path must carry a common name equal to a decoded constant,
 * and the result is rejected if any CRL lists a certificate from the candidate pool. Library calls
 * go through Method objects that ReflectionHelper resolves from numeric ids, and message texts
 * come from decryptString, which decodes entries of a static table once and caches them.
 */
package com.jetbrains.codeWithMe.certpath;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.rd.platform.codeWithMe.guard.ConnectionState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.provider.CertStoreCollectionSpi;
import org.bouncycastle.jce.provider.PKIXCertPathBuilderSpi;
import org.bouncycastle.jce.provider.PKIXCertPathValidatorSpi;
import org.jetbrains.annotations.NotNull;

public class CertificatePathBuilder {
    private static String providerName;

    private static String builderName;

    public static String validatorName;

    /**
     * Encoded certificates handed to the constructor; kept as the collection reference that was
     * passed in.
     */
    private final Collection<byte[]> certificateBytes;

    private final byte[] data;

    private static BouncyCastleProvider provider;

    /**
     * Stores both arguments as given without parsing or checking them; null or malformed contents
     * are not detected here.
     */
    public CertificatePathBuilder(Collection<byte[]> certificateBytes, byte[] data) {
        this.certificateBytes = certificateBytes;
        this.data = data;
    }

  /**
   * Encoded string table indexed by the 16-bit slot number that decryptString computes; the first
   * char of each entry also selects that entry's decoding offset.
   */
  private static String[] encryptedStrings;
  /**
   * Cache that runs parallel to encryptedStrings: a null slot means the entry has not been decoded
   * yet, otherwise it holds the interned decoded string.
   */
  private static String[] decryptedStrings;

    /**
     * Builds a certificate path from the leaf certificate to one of the stored roots, validates it
     * and checks every certificate of the store against the stored CRLs.
     */
    @NotNull
    public final TokenPayload buildPath(byte[] leafCert, Collection<byte[]> intermediateCerts, boolean ignoreExpiration)
            throws PathBuildException {
        // Passed as the second argument of every ReflectionHelper lookup in this method and, cast
        // to int, as the third argument of every decryptString call here.
        long key = 67612235409869L;
        // Whether states is null decides many branches below; where a comment does not say
        // otherwise, it describes the branch taken when states is non-null.
        ConnectionState[] states = TokenPayload.createStates();
        try {
            // Calls the static method held in getInstance (receiver null) with a decoded string
            // argument; a result that is not a CertificateFactory fails the cast with
            // ClassCastException, which the final catch wraps.
            Object[] factoryArgs = ReflectionHelper.wrapArgs(decryptString(-860212410 - 27629, 860212410 + 18397, (int) key));
            Method getInstance = ReflectionHelper.getMethod(3067748991486128365L, key);
            CertificateFactory factory;
            try {
                factory = (CertificateFactory) getInstance.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the real cause reaches the outer catches: a
                // PathBuildException passes through unchanged and anything else is wrapped with
                // its message. Every invoke below follows the same pattern.
                throw e.getTargetException();
            }
            // Reads a byte[] instance field selected by id and feeds it as a stream to
            // generateCrls; the returned collection is iterated later as CRL objects.
            Object[] crlArgs = ReflectionHelper.wrapArgs(
                    new ByteArrayInputStream((byte[]) ReflectionHelper.getField(3255463586419532429L, key).get(this)));
            // CRLs are parsed before any certificate, so unreadable CRL bytes fail the whole call
            // even when the chain itself would build.
            Method generateCrls = ReflectionHelper.getMethod(3075177849009148104L, key);
            Collection crls;
            try {
                crls = (Collection) generateCrls.invoke(factory, crlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] leafArgs = ReflectionHelper.wrapArgs(new ByteArrayInputStream(leafCert));
            Method generateCertificate = ReflectionHelper.getMethod(3075211733819859802L, key);
            Object leafObject;
            try {
                leafObject = generateCertificate.invoke(factory, leafArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The leaf is parsed with the same factory; if the factory yields a certificate that
            // is not X.509, this cast throws and the final catch turns it into a
            // PathBuildException.
            X509Certificate leafX509 = (X509Certificate) leafObject;
            // Duplicate root encodings collapse into one entry because Certificate equality and
            // hashing are based on the encoded form.
            Set<X509Certificate> roots = new HashSet();
            // Iterates a Collection<byte[]> instance field selected by id and parses each element
            // with the same factory and method id as the leaf.
            for (byte[] rootCert : (Collection<byte[]>) ReflectionHelper.getField(3255539250721332161L, key).get(this)) {
                Object[] rootArgs = ReflectionHelper.wrapArgs(new ByteArrayInputStream(rootCert));
                Method generateRoot = ReflectionHelper.getMethod(3075211733819859802L, key);
                Object rootObject;
                try {
                    rootObject = generateRoot.invoke(factory, rootArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                roots.add((X509Certificate) rootObject);
                // When states is null the loop stops after the first root, so at most one
                // TrustAnchor is created.
                if (states == null) {
                    ConnectionState.mark("aexGpc");
                    break;
                }
            }
            // The leaf is handed to the selector through setCertificate; the selector becomes the
            // target constraints of the builder parameters, so the builder looks for a path ending
            // at a certificate the selector matches.
            X509CertSelector targetConstraints = new X509CertSelector();
            Object[] selectorArgs = ReflectionHelper.wrapArgs(leafX509);
            Method setCertificate = ReflectionHelper.getMethod(3075298053561193473L, key);
            try {
                setCertificate.invoke(targetConstraints, selectorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each root becomes a TrustAnchor with no name constraints. The PKIXBuilderParameters
            // constructor throws InvalidAlgorithmParameterException for an empty set, so an empty
            // root collection ends in the wrapped PathBuildException at the bottom.
            PKIXBuilderParameters params = new PKIXBuilderParameters((Set) roots.stream().map((c) -> {
                return new TrustAnchor(c, (byte[]) null);
            }).collect(Collectors.toSet()), targetConstraints);
            // Written by the date logic below; every normal exit finally sets it to
            // intermediateCerts.isEmpty(), which chooses a leaf-only certificate pool.
            boolean useLeafOnly;
            // The nested labeled blocks form an if/else on ignoreExpiration: false sets the
            // validation date from the leaf, true checks the leaf against the current time; both
            // normal exits lead to the assignment after datesChecked.
            checked: {
                datesChecked: {
                    checkDates: {
                        dateSet: {
                            PathBuildException failure;
                            try {
                                // The method held in setRevocationEnabled is called with false;
                                // revocation is then checked only by the manual CRL loop near the
                                // end of the method.
                                Object[] revocationArgs = ReflectionHelper.wrapArgs(false);
                                Method setRevocationEnabled = ReflectionHelper.getMethod(3075354672368170644L, key);
                                try {
                                    setRevocationEnabled.invoke(params, revocationArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // When states is null, setting the date is skipped and control
                                // falls through to the current-time check below.
                                if (states == null) {
                                    break dateSet;
                                }
                                try {
                                    // With ignoreExpiration false, the date from getNotBefore is
                                    // passed to setDate, so validity is judged at the leaf's own
                                    // start date. Example: a leaf valid from day 10 to day 20 is
                                    // checked as of day 10 even when called on day 30, and the
                                    // other certificates of the path must also be valid on day 10.
                                    if (!ignoreExpiration) {
                                        Object[] notBeforeArgs = ReflectionHelper.emptyArgs();
                                        Method getNotBefore = ReflectionHelper.getMethod(3088174376091781318L, key);
                                        Object notBefore;
                                        try {
                                            notBefore = getNotBefore.invoke(leafX509, notBeforeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] dateArgs = ReflectionHelper.wrapArgs(notBefore);
                                        Method setDate = ReflectionHelper.getMethod(3074864208761409536L, key);
                                        try {
                                            setDate.invoke(params, dateArgs);
                                            break dateSet;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    // Reached only when ignoreExpiration is true; control jumps to
                                    // the explicit comparison against new Date().
                                    break checkDates;
                                } catch (PathBuildException caught) {
                                    failure = caught;
                                }
                            } catch (PathBuildException caught) {
                                try {
                                    // identity returns its argument unchanged, so this
                                    // catch-and-rethrow keeps the same exception object; the same
                                    // holds for every throw identity(...) below.
                                    throw identity(caught);
                                } catch (PathBuildException rethrown) {
                                    failure = rethrown;
                                }
                            }
                            throw identity(failure);
                        }
                        // After the validation date is set, a non-null states skips the
                        // current-time check; a null states runs that check as well.
                        if (states != null) {
                            break datesChecked;
                        }
                    }
                    // The current time is read once, so the start comparison and the end
                    // comparison use the same instant.
                    Date now = new Date();
                    Date checkedDate;
                    notAfterRead: {
                        readNotAfter: {
                            PathBuildException failure;
                            failOuter: {
                                PathBuildException middleFailure;
                                failMiddle: {
                                    PathBuildException innerFailure;
                                    try {
                                        Object[] notBeforeArgs = ReflectionHelper.emptyArgs();
                                        Method getNotBefore = ReflectionHelper.getMethod(3088174376091781318L, key);
                                        try {
                                            // checkedDate first holds the getNotBefore date only
                                            // to test it for null; a null date skips the start
                                            // comparison and goes straight to reading getNotAfter.
                                            checkedDate = (Date) getNotBefore.invoke(leafX509, notBeforeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // When states is null, the start comparison is skipped and
                                        // checkedDate keeps the start date, so useLeafOnly below
                                        // becomes whether that start date lies before the end
                                        // date.
                                        if (states == null) {
                                            break notAfterRead;
                                        }
                                        try {
                                            if (checkedDate != null) {
                                                try {
                                                    // From here checkedDate holds the current time, and
                                                    // the start date is read again for the comparison.
                                                    checkedDate = now;
                                                    if (states != null) {
                                                        try {
                                                            Object[] startArgs = ReflectionHelper.emptyArgs();
                                                            Method getStart = ReflectionHelper.getMethod(3088174376091781318L, key);
                                                            Date notBefore;
                                                            try {
                                                                notBefore = (Date) getStart.invoke(leafX509, startArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            // Rejects a leaf whose start date lies after now.
                                                            // Equal instants pass because Date.before is strict:
                                                            // a start of 10:00:05 with now at 10:00:00 fails, a
                                                            // start of exactly 10:00:00 passes.
                                                            if (checkedDate.before(notBefore)) {
                                                                throw new PathBuildException(decryptString(-860212410 - 27630,
                                                                        -860212410 + -(char) -27968, (int) key));
                                                            }
                                                            break readNotAfter;
                                                        } catch (PathBuildException caught) {
                                                            failure = caught;
                                                            break failOuter;
                                                        }
                                                    }
                                                    break notAfterRead;
                                                } catch (PathBuildException caught) {
                                                    middleFailure = caught;
                                                    break failMiddle;
                                                }
                                            }
                                            break readNotAfter;
                                        } catch (PathBuildException caught) {
                                            innerFailure = caught;
                                        }
                                    } catch (PathBuildException caught) {
                                        try {
                                            throw identity(caught);
                                        } catch (PathBuildException rethrown) {
                                            innerFailure = rethrown;
                                        }
                                    }
                                    try {
                                        throw identity(innerFailure);
                                    } catch (PathBuildException rethrown) {
                                        middleFailure = rethrown;
                                    }
                                }
                                try {
                                    throw identity(middleFailure);
                                } catch (PathBuildException rethrown) {
                                    failure = rethrown;
                                }
                            }
                            throw identity(failure);
                        }
                        // checkedDate briefly holds the getNotAfter date, only so that the next
                        // block can test it for null.
                        Object[] notAfterArgs = ReflectionHelper.emptyArgs();
                        Method getNotAfter = ReflectionHelper.getMethod(3088213440096185196L, key);
                        try {
                            checkedDate = (Date) getNotAfter.invoke(leafX509, notAfterArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    try {
                        if (false) {
                            throw (PathBuildException) null;
                        }
                        if (states != null) {
                            // A null end date skips the end-date check entirely; otherwise
                            // checkedDate switches back to now for the comparison.
                            if (checkedDate == null) {
                                break datesChecked;
                            }
                            checkedDate = now;
                        }
                    } catch (PathBuildException caught) {
                        throw identity(caught);
                    }
                    PathBuildException failure;
                    try {
                        Object[] notAfterArgs = ReflectionHelper.emptyArgs();
                        Method getNotAfter = ReflectionHelper.getMethod(3088213440096185196L, key);
                        Date notAfter;
                        try {
                            notAfter = (Date) getNotAfter.invoke(leafX509, notAfterArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // useLeafOnly briefly means that now is strictly before the end date, so a
                        // leaf ending exactly at now fails; once the check passes, the value is
                        // replaced by intermediateCerts.isEmpty().
                        useLeafOnly = checkedDate.before(notAfter);
                        // With states null this comparison result is kept as useLeafOnly, and the
                        // intermediate count is not consulted.
                        if (states == null) {
                            break checked;
                        }
                        try {
                            // A leaf past its end date gets the decoded message, and nothing
                            // further is built.
                            if (!useLeafOnly) {
                                throw new PathBuildException(decryptString(-860212410 - 27631, -860212410 - 13708, (int) key));
                            }
                            break datesChecked;
                        } catch (PathBuildException caught) {
                            failure = caught;
                        }
                    } catch (PathBuildException caught) {
                        try {
                            throw identity(caught);
                        } catch (PathBuildException rethrown) {
                            failure = rethrown;
                        }
                    }
                    throw identity(failure);
                }
                // Every normal exit of the date logic lands here, so with no intermediates only
                // the leaf goes into the certificate pool.
                useLeafOnly = intermediateCerts.isEmpty();
            }
            // Despite its name, this set is the pool of candidate certificates for the CertStore
            // and the CRL check; the PKIX TrustAnchor objects come from roots.
            Set trustAnchors;
            storeFilled: {
                // With no intermediates the pool is an immutable singleton holding the leaf; it is
                // only read afterwards, by the store parameters and the CRL loop.
                if (useLeafOnly) {
                    trustAnchors = Collections.singleton(leafX509);
                    // With states null, the singleton is discarded and the pool is rebuilt below
                    // as a HashSet.
                    if (states != null) {
                        break storeFilled;
                    }
                }
                // The leaf goes in first, then each intermediate that is not already a root; the
                // HashSet drops repeated intermediates with the same encoding.
                trustAnchors = new HashSet<>();
                trustAnchors.add(leafX509);
                for (byte[] certBytes : intermediateCerts) {
                    Object[] certArgs = ReflectionHelper.wrapArgs(new ByteArrayInputStream(certBytes));
                    Method generateIntermediate = ReflectionHelper.getMethod(3075211733819859802L, key);
                    Certificate intermediate;
                    try {
                        intermediate = (Certificate) generateIntermediate.invoke(factory, certArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    added: {
                        PathBuildException failure;
                        try {
                            if (false) {
                                throw (PathBuildException) null;
                            }
                            // Intermediates equal to a stored root are left out of the pool, and
                            // so also out of the CRL check below; equality compares encodings.
                            boolean contains = roots.contains(intermediate);
                            // A null states also skips adding the intermediate, so on that path
                            // the pool keeps only the leaf.
                            if (states == null || contains) {
                                break added;
                            }
                        } catch (PathBuildException caught) {
                            try {
                                throw identity(caught);
                            } catch (PathBuildException rethrown) {
                                failure = rethrown;
                                throw identity(failure);
                            }
                        }
                        try {
                            if (false) {
                                throw (PathBuildException) null;
                            }
                            trustAnchors.add(intermediate);
                            break added;
                        } catch (PathBuildException caught) {
                            failure = caught;
                        }
                        throw identity(failure);
                    }
                    // With states null the intermediate loop stops after its first element.
                    if (states == null) {
                        break;
                    }
                }
            }
            // The pool becomes a collection CertStore built on Bouncy Castle's SPI; it is the only
            // store attached to params, so intermediates for the path come from this pool.
            CollectionCertStoreParameters csParams = new CollectionCertStoreParameters(trustAnchors);
            CertStoreCollectionSpi storeSpi = new CertStoreCollectionSpi(csParams);
            // Each service wrapper receives this instance, an SPI, a provider read from a static
            // field by id (get(null)), and a decoded type name; the store wrapper is then attached
            // to params through addCertStore.
            Object[] storeArgs = ReflectionHelper.wrapArgs(new CertStoreService(this, storeSpi,
                    (BouncyCastleProvider) ReflectionHelper.getField(3254976915024725888L, key).get(null),
                    decryptString(-860212410 - 27632, -860212410 - 13600, (int) key), csParams));
            Method addCertStore = ReflectionHelper.getMethod(3074914399279417270L, key);
            try {
                addCertStore.invoke(params, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The builder and validator are Bouncy Castle PKIX SPIs, created directly and wrapped
            // with the same provider and their own decoded names.
            PKIXCertPathBuilderSpi builderSpi = new PKIXCertPathBuilderSpi();
            PathBuilderService builder = new PathBuilderService(this, builderSpi,
                    (BouncyCastleProvider) ReflectionHelper.getField(3254976915024725888L, key).get(null),
                    decryptString(-860212410 - 27633, 860212410 + 28022, (int) key));
            PKIXCertPathValidatorSpi validatorSpi = new PKIXCertPathValidatorSpi();
            PathValidatorService pathValidator = new PathValidatorService(this, validatorSpi,
                    (BouncyCastleProvider) ReflectionHelper.getField(3254976915024725888L, key).get(null),
                    decryptString(-860212410 - 27634, -860212410 + -(char) -20975, (int) key));
            // The build runs on the fully configured params, so the roots, target selector, date
            // choice and store must all be in place before this call; an exception from the
            // builder is unwrapped and then wrapped by the final catch.
            Object[] buildArgs = ReflectionHelper.wrapArgs(params);
            Method build = ReflectionHelper.getMethod(3075004066758400491L, key);
            Object buildResult;
            try {
                buildResult = build.invoke(builder, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Extracts the CertPath from the build result; a null path is treated as a failure
            // below.
            Object[] pathArgs = ReflectionHelper.emptyArgs();
            Method getCertPath = ReflectionHelper.getMethod(3075043867320443824L, key);
            CertPath path;
            try {
                path = (CertPath) getCertPath.invoke(buildResult, pathArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            PathBuildException failure;
            // Any break out of invalid falls to the decoded failure after that block; break failed
            // carries an already caught PathBuildException to the final throw.
            failed: {
                invalid: {
                    try {
                        if (path == null) {
                            break invalid;
                        }
                        try {
                            // Validates the built path again with the same params, including the
                            // chosen date and disabled revocation; a null result counts as invalid
                            // instead of raising.
                            Object[] validateArgs = ReflectionHelper.wrapArgs(path, params);
                            Method validate = ReflectionHelper.getMethod(3075716061978333743L, key);
                            CertPathValidatorResult result;
                            try {
                                result = (CertPathValidatorResult) validate.invoke(pathValidator, validateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (result == null) {
                                break invalid;
                            }
                        } catch (PathBuildException caught) {
                            failure = caught;
                            break failed;
                        }
                    } catch (PathBuildException caught) {
                        try {
                            throw identity(caught);
                        } catch (PathBuildException rethrown) {
                            failure = rethrown;
                            break failed;
                        }
                    }
                    // Optional common-name requirement, switched by a boolean instance field read
                    // through its id; when that field is false this block is skipped and only the
                    // CRL check remains.
                    nameChecked: {
                        boolean checkName;
                        try {
                            if (false) {
                                throw (PathBuildException) null;
                            }
                            checkName = ReflectionHelper.getField(3255067224610127413L, key).getBoolean(this);
                            if (states != null) {
                                if (!checkName) {
                                    break nameChecked;
                                }
                                // checkName is reset so that isQualified starts false; it turns
                                // true only when a matching name is found below.
                                checkName = false;
                            }
                        } catch (PathBuildException caught) {
                            throw identity(caught);
                        }
                        // Once true, isQualified is never reset, so one matching CA certificate
                        // anywhere in the path is enough.
                        boolean isQualified = checkName;
                        Object[] certsArgs = ReflectionHelper.emptyArgs();
                        Method getCertificates = ReflectionHelper.getMethod(3087791033137872154L, key);
                        List certs;
                        try {
                            // Certificates of the built path in the order the CertPath lists them;
                            // an empty list leaves isQualified false, and the check fails.
                            certs = (List) getCertificates.invoke(path, certsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The outer loop reads iterator.hasNext() again for each certificate; the
                        // inner loop is left after each certificate, and once none remain, control
                        // drops to the verdict on qualified.
                        Iterator iterator = certs.iterator();
                        certsLoop: while (true) {
                            // hasNext is an int flag, 1 while certificates remain; the RDN walk
                            // also sets it to 0, but the outer loop refreshes it before it is read
                            // again when states is non-null.
                            int hasNext = iterator.hasNext() ? 1 : 0;
                            nextCertificate: while (true) {
                                boolean qualified;
                                evaluated: {
                                    if (hasNext != 0) {
                                        Certificate cert = (Certificate) iterator.next();
                                        skipped: {
                                            Certificate candidate;
                                            isX509: {
                                                checkType: {
                                                    PathBuildException typeFailure;
                                                    try {
                                                        if (false) {
                                                            throw (PathBuildException) null;
                                                        }
                                                        candidate = cert;
                                                        // When states is null the type test is skipped, and
                                                        // the cast below is unguarded.
                                                        if (states == null) {
                                                            break isX509;
                                                        }
                                                        try {
                                                            if (false) {
                                                                throw (PathBuildException) null;
                                                            }
                                                            // Certificates that are not X.509 are skipped
                                                            // without affecting isQualified.
                                                            qualified = candidate instanceof X509Certificate;
                                                            if (states != null) {
                                                                if (qualified) {
                                                                    break checkType;
                                                                }
                                                                break skipped;
                                                            }
                                                            break evaluated;
                                                        } catch (PathBuildException caught) {
                                                            typeFailure = caught;
                                                        }
                                                    } catch (PathBuildException caught) {
                                                        try {
                                                            throw identity(caught);
                                                        } catch (PathBuildException rethrown) {
                                                            typeFailure = rethrown;
                                                        }
                                                    }
                                                    throw identity(typeFailure);
                                                }
                                                candidate = cert;
                                            }
                                            X509Certificate x509 = (X509Certificate) candidate;
                                            Object[] keyUsageArgs = ReflectionHelper.emptyArgs();
                                            Method getKeyUsage = ReflectionHelper.getMethod(3087904545931020818L, key);
                                            boolean[] keyUsage;
                                            try {
                                                // A null array from getKeyUsage (no key-usage data)
                                                // is treated the same as index 5 being false.
                                                keyUsage = (boolean[]) getKeyUsage.invoke(x509, keyUsageArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            int certSign;
                                            certSignRead: {
                                                noCertSign: {
                                                    boolean[] usage;
                                                    try {
                                                        if (false) {
                                                            throw (PathBuildException) null;
                                                        }
                                                        usage = keyUsage;
                                                        if (states != null) {
                                                            if (usage == null) {
                                                                break noCertSign;
                                                            }
                                                            usage = keyUsage;
                                                        }
                                                    } catch (PathBuildException caught) {
                                                        throw identity(caught);
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (PathBuildException) null;
                                                        }
                                                        // Index 5 is the keyCertSign position in the X.509
                                                        // KeyUsage layout, where digitalSignature is 0; only
                                                        // certificates with that flag set are examined
                                                        // further.
                                                        certSign = usage[5] ? 1 : 0;
                                                        if (states == null) {
                                                            break certSignRead;
                                                        }
                                                        if (certSign != 0) {
                                                            certSign = 1;
                                                            break certSignRead;
                                                        }
                                                    } catch (PathBuildException caught) {
                                                        throw identity(caught);
                                                    }
                                                }
                                                certSign = 0;
                                            }
                                            int hasCertSign = certSign;
                                            Object[] constraintsArgs = ReflectionHelper.emptyArgs();
                                            Method getBasicConstraints = ReflectionHelper.getMethod(3087954190597524378L, key);
                                            int certPathLen;
                                            try {
                                                // The Integer from getBasicConstraints is unboxed
                                                // here; a negative value skips the name comparison
                                                // and a value of zero or more allows it.
                                                certPathLen = (Integer) getBasicConstraints.invoke(x509, constraintsArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            int pathLenCheck;
                                            try {
                                                if (false) {
                                                    throw (PathBuildException) null;
                                                }
                                                pathLenCheck = hasCertSign;
                                                if (states != null) {
                                                    // A certificate without the index-5 flag leaves the
                                                    // name check here and the walk moves on to the next
                                                    // certificate.
                                                    if (pathLenCheck == 0) {
                                                        break skipped;
                                                    }
                                                    pathLenCheck = certPathLen;
                                                }
                                            } catch (PathBuildException caught) {
                                                throw identity(caught);
                                            }
                                            // Only CA certificates have their common names compared
                                            if (pathLenCheck >= 0) {
                                                // The subject principal is parsed again from its DER
                                                // encoding into a Bouncy Castle name by two static
                                                // methods looked up by id, and that name is then
                                                // asked for its RDNs of type BCStyle.CN.
                                                Object[] subjectArgs = ReflectionHelper.emptyArgs();
                                                Method getSubjectPrincipal = ReflectionHelper.getMethod(3088039278999032734L, key);
                                                X500Principal principal;
                                                try {
                                                    principal = (X500Principal) getSubjectPrincipal.invoke(x509, subjectArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                Object[] encodedArgs = ReflectionHelper.wrapArgs(principal.getEncoded());
                                                Method fromByteArray = ReflectionHelper.getMethod(3086422281373105864L, key);
                                                Object subjectName;
                                                try {
                                                    subjectName = fromByteArray.invoke(null, encodedArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                Object[] nameArgs = ReflectionHelper.wrapArgs(subjectName);
                                                Method toX500Name = ReflectionHelper.getMethod(3086454361314881889L, key);
                                                X500Name x500Name;
                                                try {
                                                    x500Name = (X500Name) toX500Name.invoke(null, nameArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                Object[] rdnArgs = ReflectionHelper.wrapArgs(BCStyle.CN);
                                                Method getRdns = ReflectionHelper.getMethod(3086545858561756843L, key);
                                                RDN[] rdNs;
                                                try {
                                                    rdNs = (RDN[]) getRdns.invoke(x500Name, rdnArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                // rdnIndex is the real cursor; position is reset to
                                                // rdnIndex at the top of each round, so the
                                                // attributeLoop condition acts as rdnIndex < length
                                                // even though position is also reused for the
                                                // ASN1String test.
                                                int length = rdNs.length;
                                                int rdnIndex = 0;
                                                rdnLoop: while (true) {
                                                    int position = rdnIndex;
                                                    attributeLoop: while (position < length) {
                                                        RDN rdn = rdNs[rdnIndex];
                                                        Object[] valuesArgs = ReflectionHelper.emptyArgs();
                                                        Method getTypesAndValues = ReflectionHelper.getMethod(3086626094668944140L, key);
                                                        AttributeTypeAndValue[] values;
                                                        try {
                                                            values = (AttributeTypeAndValue[]) getTypesAndValues.invoke(rdn,
                                                                    valuesArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        int valueCount = values.length;
                                                        // Reuses hasNext as the zero start index of the
                                                        // value loop; with states null, that zero ends the
                                                        // certificate walk at the next check instead.
                                                        hasNext = 0;
                                                        if (states == null) {
                                                            continue nextCertificate;
                                                        }
                                                        int valueIndex = hasNext;
                                                        while (valueIndex < valueCount) {
                                                            AttributeTypeAndValue value = values[valueIndex];
                                                            Object[] valueArgs = ReflectionHelper.emptyArgs();
                                                            Method getValue = ReflectionHelper.getMethod(3086095093493649672L, key);
                                                            ASN1Encodable asName;
                                                            try {
                                                                asName = (ASN1Encodable) getValue.invoke(value, valueArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            matched: {
                                                                try {
                                                                    if (false) {
                                                                        throw (PathBuildException) null;
                                                                    }
                                                                    if (states == null) {
                                                                        break matched;
                                                                    }
                                                                    // position records whether the value is an
                                                                    // ASN1String; values that are not strings are
                                                                    // skipped and can never match.
                                                                    position = asName instanceof ASN1String ? 1 : 0;
                                                                    if (states == null) {
                                                                        continue attributeLoop;
                                                                    }
                                                                } catch (PathBuildException caught) {
                                                                    throw identity(caught);
                                                                }
                                                                nameMatched: {
                                                                    boolean matchWithServerName;
                                                                    resultSet: {
                                                                        equalsTrue: {
                                                                            PathBuildException nameFailure;
                                                                            try {
                                                                                if (position == 0) {
                                                                                    break nameMatched;
                                                                                }
                                                                                try {
                                                                                    // The expected name is a decoded constant;
                                                                                    // String.equals makes the comparison exact and
                                                                                    // case-sensitive, with no wildcard or whitespace
                                                                                    // handling.
                                                                                    String expected = decryptString(-860212410 - 27636,
                                                                                            -860212410 + -(char) -22275, (int) key);
                                                                                    ASN1String string = (ASN1String) asName;
                                                                                    Object[] stringArgs = ReflectionHelper.emptyArgs();
                                                                                    Method getString = ReflectionHelper.getMethod(3086192634728029659L, key);
                                                                                    String actual;
                                                                                    try {
                                                                                        actual = (String) getString.invoke(string, stringArgs);
                                                                                    } catch (InvocationTargetException e) {
                                                                                        throw e.getTargetException();
                                                                                    }
                                                                                    matchWithServerName = expected.equals(actual);
                                                                                    if (states != null) {
                                                                                        // A mismatch leaves isQualified unchanged, so a
                                                                                        // match found earlier in the path is kept.
                                                                                        if (matchWithServerName) {
                                                                                            break equalsTrue;
                                                                                        }
                                                                                        break nameMatched;
                                                                                    }
                                                                                    break resultSet;
                                                                                } catch (PathBuildException caught) {
                                                                                    nameFailure = caught;
                                                                                }
                                                                            } catch (PathBuildException caught) {
                                                                                try {
                                                                                    throw identity(caught);
                                                                                } catch (PathBuildException rethrown) {
                                                                                    nameFailure = rethrown;
                                                                                }
                                                                            }
                                                                            throw identity(nameFailure);
                                                                        }
                                                                        // Reached only through break equalsTrue after a
                                                                        // match; it sets the flag to true before the flag is
                                                                        // copied into isQualified.
                                                                        matchWithServerName = true;
                                                                    }
                                                                    isQualified = matchWithServerName;
                                                                }
                                                                // Every value of every CN RDN is tried, even after a
                                                                // match has been found.
                                                                valueIndex++;
                                                            }
                                                            if (states == null) {
                                                                break;
                                                            }
                                                        }
                                                        // Moves to the next CN RDN; with states null only
                                                        // the first RDN is examined.
                                                        rdnIndex++;
                                                        if (states == null) {
                                                            break;
                                                        }
                                                        continue rdnLoop;
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                        // Leaves the inner loop after each certificate, so the
                                        // outer loop fetches the next one with a fresh hasNext.
                                        if (states != null) {
                                            break;
                                        }
                                    }
                                    // Reached when no certificates remain; the verdict is whether
                                    // any CA certificate carried a matching common name.
                                    qualified = isQualified;
                                }
                                try {
                                    if (!qualified) {
                                        // With no matching CA certificate the decoded message is
                                        // thrown; otherwise the walk ends and the revocation check
                                        // starts.
                                        throw new PathBuildException(decryptString(-860212410 - 27637, -860212410 + -(char) -22007, (int) key));
                                    }
                                    break certsLoop;
                                } catch (PathBuildException caught) {
                                    throw identity(caught);
                                }
                            }
                        }
                    }
                    // Every parsed CRL is checked against every certificate in the pool, which is
                    // the leaf plus the intermediates that are not roots; the roots themselves are
                    // not checked here.
                    Iterator crlIterator = crls.iterator();
                    crlLoop: while (true) {
                        // hasNext first means that another CRL remains, then gets overwritten with
                        // each revocation result; continue crlLoop restores its first meaning
                        // before the next round.
                        boolean hasNext = crlIterator.hasNext();
                        revocationCheck: while (hasNext) {
                            CRL crl = (CRL) crlIterator.next();
                            for (Certificate trustedCert : (Set<Certificate>) trustAnchors) {
                                Object[] revokedArgs = ReflectionHelper.wrapArgs(trustedCert);
                                Method isRevoked = ReflectionHelper.getMethod(3075767097647317835L, key);
                                try {
                                    // The Boolean result is unboxed; one revoked pool certificate
                                    // in any CRL fails the whole build.
                                    hasNext = (Boolean) isRevoked.invoke(crl, revokedArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // With states null the revocation result becomes the loop
                                // condition and the rejection below is never reached on that path.
                                if (states == null) {
                                    continue revocationCheck;
                                }
                                try {
                                    if (hasNext) {
                                        throw new PathBuildException(decryptString(-860212410 - 27638, 860212410 + 16468, (int) key));
                                    }
                                } catch (PathBuildException caught) {
                                    throw identity(caught);
                                }
                                if (states == null) {
                                    break;
                                }
                            }
                            if (states != null) {
                                continue crlLoop;
                            }
                            break;
                        }
                        // Success is reached once the CRL iterator is exhausted, or at once when
                        // there are no CRLs; the payload holds the parsed leaf and the built path.
                        return new TokenPayload(leafX509, path);
                    }
                }
                try {
                    // Reached when the builder returned no path or the validator returned no
                    // result.
                    throw new PathBuildException(decryptString(-860212410 - 27635, -860212410 - 24991, (int) key));
                } catch (PathBuildException caught) {
                    failure = caught;
                }
            }
            // Rethrows the PathBuildException captured by one of the break failed exits.
            throw identity(failure);
        } catch (PathBuildException e) {
            // A PathBuildException, including one raised inside a reflective call and unwrapped
            // above, passes through unchanged, so its message is not prefixed twice.
            throw e;
        } catch (Throwable e) {
            // Any other Throwable (parse errors, reflection failures, bad casts, unboxing a null)
            // becomes a PathBuildException keeping the cause; its message is a decoded prefix
            // followed by the cause's message, or by the text null when the cause has none.
            String message = e.getMessage();
            throw new PathBuildException(decryptString(-860212410 - 27639, -860212410 - 21158, (int) key) + message, e);
        }
    }

  /**
   * Joins the byte arrays in iteration order and appends the UTF-8 bytes of one decoded string,
   * returning a new array; an empty collection yields only that suffix, and a null element makes
   * write throw NullPointerException, which is not caught here.
   */
  private static byte[] concatenate(Collection<byte[]> collection) {
    // Only the low 32 bits of seed, through the (int) cast, reach decryptString.
    long seed = 63785927769929L;
    try {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      for (byte[] bytes : collection) {
        stream.write(bytes);
      }
      stream.write(decryptString(-1368501870 - -(char) -16328, 1368370800 + (char) -89, (int) seed)
          .getBytes(StandardCharsets.UTF_8));
      return stream.toByteArray();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns its argument unchanged; written as throw identity(e) so that each rethrow keeps the
   * original exception object and its stack trace.
   */
  private static Exception identity(Exception e) {
    return e;
  }

  // Decodes an obfuscated string constant on first use and caches the interned result.
  private static String decryptString(int key1, int key2, int key3) {
    // The slot is the low 16 bits of key1 ^ key3 ^ 0xffffee92, and key2 has no part in choosing
    // it. Example: key1 = 0x10 and key3 = 0 give 0xffffee82, masked to slot 0xee82.
    int index = (key1 ^ key3 ^ 0xffffee92) & 0xffff;
    // Each slot is decoded once; later calls return the cached string, so a different key2 passed
    // for the same slot has no effect.
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int returnKey;
      // The low byte of the first encoded char selects an offset from this fixed table; cases 0 to
      // 254 are listed, so the default branch handles only 255.
      switch (chars[0] & 0xFF) {
        case 0:   returnKey = 87;   break;
        case 1:   returnKey = 254;  break;
        case 2:   returnKey = 60;   break;
        case 3:   returnKey = 135;  break;
        case 4:   returnKey = 105;  break;
        case 5:   returnKey = 144;  break;
        case 6:   returnKey = 211;  break;
        case 7:   returnKey = 236;  break;
        case 8:   returnKey = 156;  break;
        case 9:   returnKey = 82;   break;
        case 10:  returnKey = 83;   break;
        case 11:  returnKey = 189;  break;
        case 12:  returnKey = 245;  break;
        case 13:  returnKey = 98;   break;
        case 14:  returnKey = 80;   break;
        case 15:  returnKey = 169;  break;
        case 16:  returnKey = 33;   break;
        case 17:  returnKey = 102;  break;
        case 18:  returnKey = 215;  break;
        case 19:  returnKey = 61;   break;
        case 20:  returnKey = 180;  break;
        case 21:  returnKey = 165;  break;
        case 22:  returnKey = 77;   break;
        case 23:  returnKey = 183;  break;
        case 24:  returnKey = 28;   break;
        case 25:  returnKey = 52;   break;
        case 26:  returnKey = 228;  break;
        case 27:  returnKey = 23;   break;
        case 28:  returnKey = 148;  break;
        case 29:  returnKey = 177;  break;
        case 30:  returnKey = 139;  break;
        case 31:  returnKey = 59;   break;
        case 32:  returnKey = 187;  break;
        case 33:  returnKey = 243;  break;
        case 34:  returnKey = 128;  break;
        case 35:  returnKey = 149;  break;
        case 36:  returnKey = 90;   break;
        case 37:  returnKey = 3;    break;
        case 38:  returnKey = 155;  break;
        case 39:  returnKey = 67;   break;
        case 40:  returnKey = 235;  break;
        case 41:  returnKey = 225;  break;
        case 42:  returnKey = 206;  break;
        case 43:  returnKey = 32;   break;
        case 44:  returnKey = 39;   break;
        case 45:  returnKey = 252;  break;
        case 46:  returnKey = 4;    break;
        case 47:  returnKey = 2;    break;
        case 48:  returnKey = 181;  break;
        case 49:  returnKey = 30;   break;
        case 50:  returnKey = 40;   break;
        case 51:  returnKey = 202;  break;
        case 52:  returnKey = 74;   break;
        case 53:  returnKey = 91;   break;
        case 54:  returnKey = 151;  break;
        case 55:  returnKey = 70;   break;
        case 56:  returnKey = 196;  break;
        case 57:  returnKey = 145;  break;
        case 58:  returnKey = 166;  break;
        case 59:  returnKey = 201;  break;
        case 60:  returnKey = 79;   break;
        case 61:  returnKey = 142;  break;
        case 62:  returnKey = 66;   break;
        case 63:  returnKey = 203;  break;
        case 64:  returnKey = 153;  break;
        case 65:  returnKey = 64;   break;
        case 66:  returnKey = 234;  break;
        case 67:  returnKey = 217;  break;
        case 68:  returnKey = 182;  break;
        case 69:  returnKey = 242;  break;
        case 70:  returnKey = 185;  break;
        case 71:  returnKey = 73;   break;
        case 72:  returnKey = 20;   break;
        case 73:  returnKey = 38;   break;
        case 74:  returnKey = 22;   break;
        case 75:  returnKey = 106;  break;
        case 76:  returnKey = 208;  break;
        case 77:  returnKey = 127;  break;
        case 78:  returnKey = 147;  break;
        case 79:  returnKey = 179;  break;
        case 80:  returnKey = 27;   break;
        case 81:  returnKey = 244;  break;
        case 82:  returnKey = 210;  break;
        case 83:  returnKey = 16;   break;
        case 84:  returnKey = 159;  break;
        case 85:  returnKey = 7;    break;
        case 86:  returnKey = 81;   break;
        case 87:  returnKey = 88;   break;
        case 88:  returnKey = 86;   break;
        case 89:  returnKey = 92;   break;
        case 90:  returnKey = 117;  break;
        case 91:  returnKey = 119;  break;
        case 92:  returnKey = 37;   break;
        case 93:  returnKey = 175;  break;
        case 94:  returnKey = 223;  break;
        case 95:  returnKey = 50;   break;
        case 96:  returnKey = 49;   break;
        case 97:  returnKey = 6;    break;
        case 98:  returnKey = 11;   break;
        case 99:  returnKey = 69;   break;
        case 100:  returnKey = 130;  break;
        case 101:  returnKey = 233;  break;
        case 102:  returnKey = 170;  break;
        case 103:  returnKey = 160;  break;
        case 104:  returnKey = 31;   break;
        case 105:  returnKey = 107;  break;
        case 106:  returnKey = 25;   break;
        case 107:  returnKey = 140;  break;
        case 108:  returnKey = 65;   break;
        case 109:  returnKey = 54;   break;
        case 110:  returnKey = 136;  break;
        case 111:  returnKey = 241;  break;
        case 112:  returnKey = 186;  break;
        case 113:  returnKey = 134;  break;
        case 114:  returnKey = 163;  break;
        case 115:  returnKey = 230;  break;
        case 116:  returnKey = 171;  break;
        case 117:  returnKey = 161;  break;
        case 118:  returnKey = 9;    break;
        case 119:  returnKey = 255;  break;
        case 120:  returnKey = 95;   break;
        case 121:  returnKey = 246;  break;
        case 122:  returnKey = 51;   break;
        case 123:  returnKey = 46;   break;
        case 124:  returnKey = 219;  break;
        case 125:  returnKey = 78;   break;
        case 126:  returnKey = 63;   break;
        case 127:  returnKey = 35;   break;
        case 128:  returnKey = 97;   break;
        case 129:  returnKey = 191;  break;
        case 130:  returnKey = 126;  break;
        case 131:  returnKey = 62;   break;
        case 132:  returnKey = 84;   break;
        case 133:  returnKey = 18;   break;
        case 134:  returnKey = 15;   break;
        case 135:  returnKey = 199;  break;
        case 136:  returnKey = 0;    break;
        case 137:  returnKey = 200;  break;
        case 138:  returnKey = 197;  break;
        case 139:  returnKey = 188;  break;
        case 140:  returnKey = 251;  break;
        case 141:  returnKey = 116;  break;
        case 142:  returnKey = 249;  break;
        case 143:  returnKey = 193;  break;
        case 144:  returnKey = 58;   break;
        case 145:  returnKey = 220;  break;
        case 146:  returnKey = 112;  break;
        case 147:  returnKey = 101;  break;
        case 148:  returnKey = 141;  break;
        case 149:  returnKey = 143;  break;
        case 150:  returnKey = 253;  break;
        case 151:  returnKey = 162;  break;
        case 152:  returnKey = 124;  break;
        case 153:  returnKey = 173;  break;
        case 154:  returnKey = 227;  break;
        case 155:  returnKey = 93;   break;
        case 156:  returnKey = 17;   break;
        case 157:  returnKey = 42;   break;
        case 158:  returnKey = 68;   break;
        case 159:  returnKey = 100;  break;
        case 160:  returnKey = 1;    break;
        case 161:  returnKey = 204;  break;
        case 162:  returnKey = 45;   break;
        case 163:  returnKey = 152;  break;
        case 164:  returnKey = 232;  break;
        case 165:  returnKey = 34;   break;
        case 166:  returnKey = 114;  break;
        case 167:  returnKey = 104;  break;
        case 168:  returnKey = 41;   break;
        case 169:  returnKey = 176;  break;
        case 170:  returnKey = 113;  break;
        case 171:  returnKey = 137;  break;
        case 172:  returnKey = 146;  break;
        case 173:  returnKey = 19;   break;
        case 174:  returnKey = 13;   break;
        case 175:  returnKey = 21;   break;
        case 176:  returnKey = 212;  break;
        case 177:  returnKey = 123;  break;
        case 178:  returnKey = 110;  break;
        case 179:  returnKey = 214;  break;
        case 180:  returnKey = 108;  break;
        case 181:  returnKey = 250;  break;
        case 182:  returnKey = 138;  break;
        case 183:  returnKey = 132;  break;
        case 184:  returnKey = 121;  break;
        case 185:  returnKey = 125;  break;
        case 186:  returnKey = 216;  break;
        case 187:  returnKey = 115;  break;
        case 188:  returnKey = 76;   break;
        case 189:  returnKey = 56;   break;
        case 190:  returnKey = 194;  break;
        case 191:  returnKey = 238;  break;
        case 192:  returnKey = 190;  break;
        case 193:  returnKey = 96;   break;
        case 194:  returnKey = 205;  break;
        case 195:  returnKey = 247;  break;
        case 196:  returnKey = 111;  break;
        case 197:  returnKey = 129;  break;
        case 198:  returnKey = 198;  break;
        case 199:  returnKey = 248;  break;
        case 200:  returnKey = 174;  break;
        case 201:  returnKey = 222;  break;
        case 202:  returnKey = 53;   break;
        case 203:  returnKey = 10;   break;
        case 204:  returnKey = 36;   break;
        case 205:  returnKey = 158;  break;
        case 206:  returnKey = 8;    break;
        case 207:  returnKey = 164;  break;
        case 208:  returnKey = 48;   break;
        case 209:  returnKey = 99;   break;
        case 210:  returnKey = 237;  break;
        case 211:  returnKey = 221;  break;
        case 212:  returnKey = 94;   break;
        case 213:  returnKey = 72;   break;
        case 214:  returnKey = 122;  break;
        case 215:  returnKey = 207;  break;
        case 216:  returnKey = 29;   break;
        case 217:  returnKey = 5;    break;
        case 218:  returnKey = 131;  break;
        case 219:  returnKey = 75;   break;
        case 220:  returnKey = 109;  break;
        case 221:  returnKey = 118;  break;
        case 222:  returnKey = 103;  break;
        case 223:  returnKey = 133;  break;
        case 224:  returnKey = 224;  break;
        case 225:  returnKey = 150;  break;
        case 226:  returnKey = 26;   break;
        case 227:  returnKey = 120;  break;
        case 228:  returnKey = 226;  break;
        case 229:  returnKey = 239;  break;
        case 230:  returnKey = 47;   break;
        case 231:  returnKey = 209;  break;
        case 232:  returnKey = 55;   break;
        case 233:  returnKey = 240;  break;
        case 234:  returnKey = 89;   break;
        case 235:  returnKey = 192;  break;
        case 236:  returnKey = 12;   break;
        case 237:  returnKey = 172;  break;
        case 238:  returnKey = 85;   break;
        case 239:  returnKey = 57;   break;
        case 240:  returnKey = 71;   break;
        case 241:  returnKey = 168;  break;
        case 242:  returnKey = 229;  break;
        case 243:  returnKey = 154;  break;
        case 244:  returnKey = 44;   break;
        case 245:  returnKey = 24;   break;
        case 246:  returnKey = 218;  break;
        case 247:  returnKey = 43;   break;
        case 248:  returnKey = 195;  break;
        case 249:  returnKey = 184;  break;
        case 250:  returnKey = 167;  break;
        case 251:  returnKey = 14;   break;
        case 252:  returnKey = 157;  break;
        case 253:  returnKey = 178;  break;
        case 254:  returnKey = 231;  break;
        default:   returnKey = 213;
      }
      // Two 8-bit starting keys come from key2 ^ key3: the low byte and the next byte, each minus
      // returnKey and wrapped into 0..255. Example: a low byte of 16 with returnKey 20 gives 16 -
      // 20 = -4, then +256 = 252.
      int combinedKey = key2 ^ key3;
      int evenKey = (combinedKey & 0xFF) - returnKey;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Masking with 0xFFFF before the shift keeps exactly bits 8 to 15.
      int oddKey = ((combinedKey & 0xFFFF) >>> 8) - returnKey;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate key streams; XOR with a key of at most 255 changes
      // only the low 8 bits of each char, so higher bits pass through unchanged.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // The key becomes its own 8-bit right rotation by 3, XORed with the decoded char, and &
          // 0xFF drops the bits the left shift pushes past bit 7. Example: key 1 becomes 32, since
          // 1 >>> 3 is 0 and 1 << 5 is 32. Each key therefore depends on every earlier decoded
          // char of its parity, so an entry can only be decoded from its start.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
        }
      }
      // Interning means equal decoded strings from different slots share one instance.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  /**
   * Throws the given Throwable as it is; T is inferred at the call site, so a checked exception
   * can leave a method that does not declare it, and since it never returns normally a caller can
   * write throw rethrow$(t).
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
