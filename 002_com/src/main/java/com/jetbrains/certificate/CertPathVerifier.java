package com.jetbrains.certificate;

import com.intellij.ide.state.IdeState;
import com.jetbrains.codeWithMe.model.ReflectionLookup;
import com.jetbrains.crypto.common.CertificateResult;
import com.jetbrains.crypto.common.CryptoData;
import com.jetbrains.crypto.common.core.rsa.spec.RsaKeys;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.Signature;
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
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class CertPathVerifier {
  private final CryptoData source;

  private static boolean compatMode;

  private static final String[] encodedTable;

  private static final String[] decodedCache;

  public CertPathVerifier(CryptoData source) {
    this.source = source;
  }

  @NotNull
  protected Object loadTrustAnchor(long seed) throws Exception {
    try {
      Object[] factoryArgs = ReflectionLookup.args(decodeString(-1356312360 - -(char) -19529, 1356312360 - (char) -7496, (int) seed));
      Method factoryMethod = ReflectionLookup.method(-8908148499346399712L, seed);
      Object factory;
      try {
        factory = factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object sourceObject = ReflectionLookup.field(-8907352066575420097L, seed).get(this);
      byte[] bytes = (byte[]) ReflectionLookup.field(-8740730377473744248L, seed).get(sourceObject);
      Object[] certificateArgs = ReflectionLookup.args(new ByteArrayInputStream(bytes));
      Method certificateMethod = ReflectionLookup.method(-8908001795765006953L, seed);
      try {
        return (Certificate) certificateMethod.invoke(factory, certificateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public final Object validatePath(byte[] leafEncoded, Collection intermediates, int config, int trustedBoundary, boolean requireRevocationCertificates) throws Exception {
    try {
      long serialVersionUID = (long)config << 32 | (long)trustedBoundary << 32 >>> 32;
      long cipherSuite = serialVersionUID ^ 0x601eb3a544e7L;
      long sequenceNumber = serialVersionUID ^ 0x7209aa92c53L;
      long keySize = serialVersionUID ^ 0x59c5578e0db0L;
      long issuerPublicKey = serialVersionUID ^ 0x6ecf484bd7a2L;
      long issuerPublicKeyBytes = serialVersionUID ^ 0x649e8417a696L;

      Object[] factoryArgs = ReflectionLookup.args(decodeString(478929780 + 23797, 478929780 + 22228, (int) serialVersionUID));
      Method factoryMethod = ReflectionLookup.method(-4559747023718180153L, serialVersionUID);
      CertificateFactory factory;
      try {
        factory = (CertificateFactory) factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean compat = isCompatMode();
      Object sourceObject = ReflectionLookup.field(-4574009725006679592L, serialVersionUID).get(this);
      Object[] crlArgs = ReflectionLookup.args(new ByteArrayInputStream((byte[]) ReflectionLookup.field(-4444613265456554035L, serialVersionUID).get(sourceObject)));
      Method crlMethod = ReflectionLookup.method(-4573569539821602078L, serialVersionUID);
      Collection crls;
      try {
        crls = (Collection) crlMethod.invoke(factory, crlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] targetArgs = ReflectionLookup.args(new ByteArrayInputStream(leafEncoded));
      Method targetMethod = ReflectionLookup.method(-4573674189721450128L, serialVersionUID);
      Object parsedTarget;
      try {
        parsedTarget = targetMethod.invoke(factory, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X509Certificate target = (X509Certificate) parsedTarget;
      Set candidates = new HashSet<>();
      candidates.add(target);
      boolean isValidated = false;
      int failureReason = 0;
      boolean checkRevocation;
      failed:
      {
        validation:
        {
          try {
            Object[] anchorArgs = ReflectionLookup.args(cipherSuite);
            Method anchorMethod = ReflectionLookup.method(-4574105388307108356L, serialVersionUID);
            Object anchor;
            try {
              anchor = anchorMethod.invoke(this, anchorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            X509Certificate trustAnchor = (X509Certificate) anchor;
            X509CertSelector selector = new X509CertSelector();
            Object[] selectorArgs = ReflectionLookup.args(target);
            Method selectorMethod = ReflectionLookup.method(-4573418611762069973L, serialVersionUID);
            try {
              selectorMethod.invoke(selector, selectorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            PKIXBuilderParameters params = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(trustAnchor, null)), selector);
            boolean flag = compat;
            boolean applyTargetValue;
            if (trustedBoundary < 0 && !flag) {
              applyTargetValue = true;
            } else {
              if (trustedBoundary < 0) {
                flag = false;
              }
              Object[] flagArgs = ReflectionLookup.args(flag);
              Method flagMethod = ReflectionLookup.method(-4573535653511144258L, serialVersionUID);
              try {
                flagMethod.invoke(params, flagArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              applyTargetValue = !requireRevocationCertificates;
            }
            if (applyTargetValue) {
              Object[] valueArgs = ReflectionLookup.noArgs();
              Method valueMethod = ReflectionLookup.method(-4543791783630347540L, serialVersionUID);
              Object value;
              try {
                value = valueMethod.invoke(target, valueArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] applyArgs = ReflectionLookup.args(value);
              Method applyMethod = ReflectionLookup.method(-4573880423234618838L, serialVersionUID);
              try {
                applyMethod.invoke(params, applyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }

            Iterator intermediateIterator = intermediates.iterator();
            int builderIndex;
            collect:
            {
              storeSetup:
              {
                while (intermediateIterator.hasNext()) {
                  byte[] intermediateBytes = (byte[]) intermediateIterator.next();
                  Object[] intermediateArgs = ReflectionLookup.args(new ByteArrayInputStream(intermediateBytes));
                  Method intermediateMethod = ReflectionLookup.method(-4573674189721450128L, serialVersionUID);
                  Certificate intermediate;
                  try {
                    intermediate = (Certificate) intermediateMethod.invoke(factory, intermediateArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  candidates.add(intermediate);
                  builderIndex = compat ? 1 : 0;
                  if (trustedBoundary >= 0) {
                    break collect;
                  }
                  if (!compat) {
                    break storeSetup;
                  }
                }
                Object[] storeArgs = ReflectionLookup.args(decodeString(478929780 + 23798, 478929780 + 8146, (int) serialVersionUID),
                    new CollectionCertStoreParameters(candidates));
                Method storeMethod = ReflectionLookup.method(-4574398546230422247L, serialVersionUID);
                Object store;
                try {
                  store = storeMethod.invoke(null, storeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] addStoreArgs = ReflectionLookup.args(store);
                Method addStoreMethod = ReflectionLookup.method(-4573940801817711204L, serialVersionUID);
                try {
                  addStoreMethod.invoke(params, addStoreArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              builderIndex = 478929780 + 23799;
            }

            Object[] builderArgs = ReflectionLookup.args(decodeString(builderIndex, 478929780 + 10291, (int) serialVersionUID));
            Method builderMethod = ReflectionLookup.method(-4574488561978238820L, serialVersionUID);
            Object builder;
            try {
              builder = builderMethod.invoke(null, builderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionLookup.args(params);
            Method buildMethod = ReflectionLookup.method(-4573747774340598847L, serialVersionUID);
            Object buildResult;
            try {
              buildResult = buildMethod.invoke(builder, buildArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] pathArgs = ReflectionLookup.noArgs();
            Method pathMethod = ReflectionLookup.method(-4573806385978603110L, serialVersionUID);
            CertPath certPath;
            try {
              certPath = (CertPath) pathMethod.invoke(buildResult, pathArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            verify:
            {
              Object validator = certPath;
              if (trustedBoundary < 0) {
                if (validator == null) {
                  break verify;
                }
                Object[] validatorArgs = ReflectionLookup.args(decodeString(478929780 + 23800, -478929780 - 11922, (int) serialVersionUID));
                Method validatorMethod = ReflectionLookup.method(-4574268020258677870L, serialVersionUID);
                try {
                  validator = validatorMethod.invoke(null, validatorArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              Object[] validateArgs = ReflectionLookup.args(certPath, params);
              Method validateMethod = ReflectionLookup.method(-4574126427550812155L, serialVersionUID);
              try {
                isValidated = (CertPathValidatorResult) validateMethod.invoke(validator, validateArgs) != null;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] certificatesArgs = ReflectionLookup.noArgs();
              Method certificatesMethod = ReflectionLookup.method(-4544032121351284944L, serialVersionUID);
              List orderedCertsFromIncomplete;
              try {
                orderedCertsFromIncomplete = (List) certificatesMethod.invoke(certPath, certificatesArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (compat && orderedCertsFromIncomplete == null) {
                break verify;
              }
              if (!orderedCertsFromIncomplete.isEmpty()) {
                List chain = new ArrayList<>(orderedCertsFromIncomplete);
                chain.add(trustAnchor);
                X509Certificate last = null;
                Iterator chainIterator = chain.iterator();
                // Walk the chain up to the trust anchor, checking each certificate with the next one's key.
                do {
                  if (!chainIterator.hasNext()) {
                    break;
                  }
                  Certificate c = (Certificate) chainIterator.next();
                  X509Certificate nextCert = X509Certificate.class.cast(c);
                  if (config <= 0) {
                    checkRevocation = compat;
                    break validation;
                  }
                  if (!compat) {
                    break;
                  }
                  Object keyHolder = last;
                  if (trustedBoundary < 0) {
                    if (keyHolder == null) {
                      last = nextCert;
                      continue;
                    }
                    keyHolder = nextCert;
                    Object[] keyArgs = ReflectionLookup.noArgs();
                    Method keyMethod = ReflectionLookup.method(-4553855888482826826L, serialVersionUID);
                    try {
                      keyHolder = keyMethod.invoke(keyHolder, keyArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  PublicKey publicKey = (PublicKey) keyHolder;
                  Object[] algorithmArgs = ReflectionLookup.noArgs();
                  Method algorithmMethod = ReflectionLookup.method(-4574375976481532152L, serialVersionUID);
                  String digestAndAlgo;
                  try {
                    digestAndAlgo = (String) algorithmMethod.invoke(last, algorithmArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] hashArgs = ReflectionLookup.args(digestAndAlgo, sequenceNumber);
                  Method hashMethod = ReflectionLookup.method(-4561570003277229488L, serialVersionUID);
                  CryptoData hash;
                  try {
                    hash = (CryptoData) hashMethod.invoke(null, hashArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (hash != null && publicKey instanceof RSAPublicKey) {
                    RSAPublicKey rsaPubKey = RSAPublicKey.class.cast(publicKey);
                    Object[] modulusArgs = ReflectionLookup.noArgs();
                    Method modulusMethod = ReflectionLookup.method(-4561407347400499892L, serialVersionUID);
                    BigInteger modulus;
                    try {
                      modulus = (BigInteger) modulusMethod.invoke(rsaPubKey, modulusArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    RSAPublicKey rsaPubKey2 = RSAPublicKey.class.cast(publicKey);
                    Object[] exponentArgs = ReflectionLookup.noArgs();
                    Method exponentMethod = ReflectionLookup.method(-4561726997618734685L, serialVersionUID);
                    BigInteger exponent;
                    try {
                      exponent = (BigInteger) exponentMethod.invoke(rsaPubKey2, exponentArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    RsaKeys.Parameters params2 = new RsaKeys.Parameters(false, modulus, exponent, keySize);
                    Object[] tbsArgs = ReflectionLookup.noArgs();
                    Method tbsMethod = ReflectionLookup.method(-4574679968438660345L, serialVersionUID);
                    byte[] tbsCertificate;
                    try {
                      tbsCertificate = (byte[]) tbsMethod.invoke(last, tbsArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] signatureArgs = ReflectionLookup.noArgs();
                    Method signatureMethod = ReflectionLookup.method(-4574759294103821889L, serialVersionUID);
                    byte[] signature;
                    try {
                      signature = (byte[]) signatureMethod.invoke(last, signatureArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] verifyArgs = ReflectionLookup.args(hash, params2, tbsCertificate, issuerPublicKey, signature);
                    Method verifyMethod = ReflectionLookup.method(-4561824987477563702L, serialVersionUID);
                    try {
                      isValidated = (Boolean) verifyMethod.invoke(null, verifyArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } else {
                    Object[] sigArgs = ReflectionLookup.args(digestAndAlgo);
                    Method sigMethod = ReflectionLookup.method(-4531441270577306561L, serialVersionUID);
                    Object sigObject;
                    try {
                      sigObject = sigMethod.invoke(null, sigArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Signature sig = (Signature) sigObject;
                    Object[] initArgs = ReflectionLookup.args(publicKey);
                    Method initMethod = ReflectionLookup.method(-4574587611975072617L, serialVersionUID);
                    try {
                      initMethod.invoke(sig, initArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] tbsArgs = ReflectionLookup.noArgs();
                    Method tbsMethod = ReflectionLookup.method(-4574679968438660345L, serialVersionUID);
                    byte[] tbsCertificateDER;
                    try {
                      tbsCertificateDER = (byte[]) tbsMethod.invoke(last, tbsArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] updateArgs = ReflectionLookup.args(tbsCertificateDER);
                    Method updateMethod = ReflectionLookup.method(-4531632730334680880L, serialVersionUID);
                    try {
                      updateMethod.invoke(sig, updateArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] signatureArgs = ReflectionLookup.noArgs();
                    Method signatureMethod = ReflectionLookup.method(-4574759294103821889L, serialVersionUID);
                    byte[] signatureValue;
                    try {
                      signatureValue = (byte[]) signatureMethod.invoke(last, signatureArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] verifyArgs = ReflectionLookup.args(signatureValue);
                    Method verifyMethod = ReflectionLookup.method(-4531685797178923192L, serialVersionUID);
                    try {
                      isValidated = (Boolean) verifyMethod.invoke(sig, verifyArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  boolean verified = isValidated;
                  if (verified && publicKey instanceof RSAPublicKey) {
                    RSAPublicKey rsaPubKey = RSAPublicKey.class.cast(publicKey);
                    Object[] exponentArgs = ReflectionLookup.noArgs();
                    Method exponentMethod = ReflectionLookup.method(-4561726997618734685L, serialVersionUID);
                    Object exponent;
                    try {
                      exponent = exponentMethod.invoke(rsaPubKey, exponentArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    RSAPublicKey rsaPubKey2 = RSAPublicKey.class.cast(publicKey);
                    Object[] modulusArgs = ReflectionLookup.noArgs();
                    Method modulusMethod = ReflectionLookup.method(-4561407347400499892L, serialVersionUID);
                    Object modulus;
                    try {
                      modulus = modulusMethod.invoke(rsaPubKey2, modulusArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] checkArgs = ReflectionLookup.args(exponent, modulus);
                    Method checkMethod = ReflectionLookup.method(-4574655405481595431L, serialVersionUID);
                    Supplier check;
                    try {
                      check = (Supplier) checkMethod.invoke(null, checkArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    verified = (Boolean) check.get();
                    if (!verified) {
                      isValidated = false;
                      failureReason = 1;
                    }
                    verified = isValidated;
                  }
                  if (!verified) {
                    break;
                  }
                  last = nextCert;
                } while (compat);
              }
            }
          } catch (Exception e) {
            isValidated = false;
            failureReason = 2;
          }
          if (config < 0) {
            break failed;
          }
          checkRevocation = isValidated;
        }
        if (!checkRevocation) {
          break failed;
        }

        // Check every collected certificate against the loaded CRLs.
        Iterator crlIterator = crls.iterator();
        nextCrl:
        while (true) {
          boolean hasNext = crlIterator.hasNext();
          takeCrl:
          while (true) {
            Object current = null;
            boolean finished;
            if (hasNext) {
              current = crlIterator.next();
              finished = false;
            } else {
              finished = true;
            }
            checkCrl:
            while (true) {
              if (finished) {
                Object[] resultArgs = ReflectionLookup.args(issuerPublicKeyBytes, target);
                Method resultMethod = ReflectionLookup.method(-4482771481084939006L, serialVersionUID);
                try {
                  current = (CertificateResult) resultMethod.invoke(null, resultArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (config <= 0) {
                  finished = false;
                  continue;
                }
                if (IdeState.current() != null) {
                  return current;
                }
                setCompatMode(!compat);
                return current;
              }
              CRL crl = (CRL) current;
              Iterator certificateIterator = candidates.iterator();
              while (true) {
                hasNext = certificateIterator.hasNext();
                while (true) {
                  if (hasNext) {
                    Object[] revokedArgs = ReflectionLookup.args((Certificate) certificateIterator.next());
                    Method revokedMethod = ReflectionLookup.method(-4574246922672428703L, serialVersionUID);
                    try {
                      hasNext = (Boolean) revokedMethod.invoke(crl, revokedArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (!compat) {
                      continue takeCrl;
                    }
                    if (config < 0) {
                      continue;
                    }
                    if (hasNext) {
                      throw new CertificateRevokedException(this,
                          decodeString(478929780 + 23803, 478929780 + (char) -31245, (int) serialVersionUID));
                    }
                    break;
                  }
                  hasNext = compat;
                  if (config >= 0) {
                    if (!hasNext) {
                      finished = true;
                      continue checkCrl;
                    }
                    continue nextCrl;
                  }
                  continue takeCrl;
                }
              }
            }
          }
        }
      }
      String diag = failureReason > 0 ? decodeString(478929780 + 23801, 478929780 + 12261, (int) serialVersionUID) + failureReason + "" : "";
      throw new CertificateValidationException(this, decodeString(478929780 + 23802, -478929780 - 27597, (int) serialVersionUID) + diag);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Supplier<Boolean> createPrimalityCheck(BigInteger n, BigInteger p) {
    return () -> {
      try {
        long _k0loader = 119060676296401L;
        long key = _k0loader ^ 0x740abc6406a7L;
        boolean notCompat = isNotCompatMode();
        Object[] lengthArgs = ReflectionLookup.noArgs();
        Method lengthMethod = ReflectionLookup.method(4446828299854249944L, _k0loader);
        int length;
        try {
          length = (Integer) lengthMethod.invoke(p, lengthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger rand = new BigInteger(Math.max(length >> 1, 128), new Random());
        Object[] firstArgs = ReflectionLookup.args(rand);
        Method firstMethod = ReflectionLookup.method(4446754503412556178L, _k0loader);
        Object first;
        try {
          first = firstMethod.invoke(p, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] reducedArgs = ReflectionLookup.args(p);
        Method reducedMethod = ReflectionLookup.method(4446363514122567181L, _k0loader);
        Object reduced;
        try {
          reduced = reducedMethod.invoke(first, reducedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] compareArgs = ReflectionLookup.args(reduced);
        Method compareMethod = ReflectionLookup.method(4446187023502825250L, _k0loader);
        boolean resultRand;
        try {
          resultRand = (Boolean) compareMethod.invoke(rand, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!notCompat) {
          if (!resultRand) {
            return false;
          }
          Object[] powArgs = ReflectionLookup.args(n, p);
          Method powMethod = ReflectionLookup.method(4447021988189441091L, _k0loader);
          Object powered;
          try {
            powered = powMethod.invoke(rand, powArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] expectedArgs = ReflectionLookup.args(key, rand, n, p);
          Method expectedMethod = ReflectionLookup.method(4446897840612368219L, _k0loader);
          Object expected;
          try {
            expected = expectedMethod.invoke(null, expectedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] matchArgs = ReflectionLookup.args(expected);
          Method matchMethod = ReflectionLookup.method(4446187023502825250L, _k0loader);
          try {
            resultRand = (Boolean) matchMethod.invoke(powered, matchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return resultRand;
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    };
  }

  private static Object modularExponent(long _k0loader, BigInteger n, BigInteger exponent, BigInteger modulus) {
    try {
      boolean compat = isCompatMode();
      Object exp;
      start:
      {
        reset:
        {
          exp = (BigInteger) ReflectionLookup.field(4256812125615573685L, _k0loader).get(null);
          if (_k0loader > 0L) {
            if (!compat) {
              break start;
            }
            Object[] equalsArgs = ReflectionLookup.args(modulus);
            Method equalsMethod = ReflectionLookup.method(4256873069621170565L, _k0loader);
            try {
              exp = equalsMethod.invoke(exp, equalsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          boolean trivial = (Boolean) exp;
          if (!trivial) {
            break reset;
          }
          return (BigInteger) ReflectionLookup.field(4256914612146579476L, _k0loader).get(null);
        }
        exp = (BigInteger) ReflectionLookup.field(4256812125615573685L, _k0loader).get(null);
      }
      Object result = exp;
      Object[] reduceArgs = ReflectionLookup.args(modulus);
      Method reduceMethod = ReflectionLookup.method(4256987983974791338L, _k0loader);
      BigInteger baseToPower;
      try {
        baseToPower = (BigInteger) reduceMethod.invoke(n, reduceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Square-and-multiply over the bits of the exponent.
      while (true) {
        Object[] compareArgs = ReflectionLookup.args(ReflectionLookup.field(4256914612146579476L, _k0loader).get(null));
        Method compareMethod = ReflectionLookup.method(4255942233227354353L, _k0loader);
        int comparison;
        try {
          comparison = (Integer) compareMethod.invoke(exponent, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        boolean done = comparison <= 0;
        while (true) {
          Object current;
          if (!done) {
            int bit;
            shift:
            {
              current = exponent;
              bit = compat ? 1 : 0;
              if (_k0loader >= 0L) {
                if (bit == 0) {
                  return current;
                }
                bit = 0;
              }
              if (!compat) {
                break shift;
              }
              Object[] testArgs = ReflectionLookup.args(bit);
              Method testMethod = ReflectionLookup.method(4255998490999238367L, _k0loader);
              boolean bitSet;
              try {
                bitSet = (Boolean) testMethod.invoke(current, testArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (bitSet) {
                Object[] multiplyArgs = ReflectionLookup.args(baseToPower);
                Method multiplyMethod = ReflectionLookup.method(4256109261574872841L, _k0loader);
                Object product;
                try {
                  product = multiplyMethod.invoke(result, multiplyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] modArgs = ReflectionLookup.args(modulus);
                Method modMethod = ReflectionLookup.method(4256987983974791338L, _k0loader);
                try {
                  result = (BigInteger) modMethod.invoke(product, modArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              current = exponent;
              bit = 1;
            }
            Object[] shiftArgs = ReflectionLookup.args(bit);
            Method shiftMethod = ReflectionLookup.method(4256176890815103258L, _k0loader);
            BigInteger shifted;
            try {
              shifted = (BigInteger) shiftMethod.invoke(current, shiftArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exponent = shifted;
            Object[] squareArgs = ReflectionLookup.args(baseToPower);
            Method squareMethod = ReflectionLookup.method(4256109261574872841L, _k0loader);
            Object square;
            try {
              square = squareMethod.invoke(baseToPower, squareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] squareModArgs = ReflectionLookup.args(modulus);
            Method squareModMethod = ReflectionLookup.method(4256987983974791338L, _k0loader);
            try {
              baseToPower = (BigInteger) squareModMethod.invoke(square, squareModArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!compat) {
              done = true;
              continue;
            }
            break;
          }
          if (_k0loader >= 0L) {
            return result;
          }
          done = false;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void setCompatMode(boolean compatMode) {
    CertPathVerifier.compatMode = compatMode;
  }

  public static boolean isCompatMode() {
    return compatMode;
  }

  public static boolean isNotCompatMode() {
    return !isCompatMode();
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int input, int salt, int tableSelector) {
    int hashedIndex = (input ^ (tableSelector ^ 0xFFFF838F)) & 0xFFFF;
    if (decodedCache[hashedIndex] == null) {
      String encoded = encodedTable[hashedIndex];
      char[] data = encoded.toCharArray();
      int baseKey = switch (data[0] & 0xFF) {
        default -> 32;
        case 0 -> 206;
        case 1 -> 241;
        case 2 -> 43;
        case 3 -> 113;
        case 4 -> 57;
        case 5 -> 166;
        case 6 -> 211;
        case 7 -> 64;
        case 8 -> 15;
        case 9 -> 196;
        case 10 -> 124;
        case 11 -> 1;
        case 12 -> 154;
        case 13 -> 146;
        case 14 -> 102;
        case 15 -> 225;
        case 16 -> 77;
        case 17 -> 79;
        case 18 -> 126;
        case 19 -> 87;
        case 20 -> 36;
        case 21 -> 175;
        case 22 -> 30;
        case 23 -> 150;
        case 24 -> 233;
        case 25 -> 192;
        case 26 -> 37;
        case 27 -> 63;
        case 28 -> 42;
        case 29 -> 238;
        case 30 -> 21;
        case 31 -> 203;
        case 32 -> 229;
        case 33 -> 201;
        case 34 -> 4;
        case 35 -> 56;
        case 36 -> 125;
        case 37 -> 54;
        case 38 -> 9;
        case 39 -> 112;
        case 40 -> 243;
        case 41 -> 111;
        case 42 -> 207;
        case 43 -> 204;
        case 44 -> 38;
        case 45 -> 106;
        case 46 -> 172;
        case 47 -> 35;
        case 48 -> 16;
        case 49 -> 25;
        case 50 -> 224;
        case 51 -> 145;
        case 52 -> 143;
        case 53 -> 131;
        case 54 -> 14;
        case 55 -> 100;
        case 56 -> 250;
        case 57 -> 197;
        case 58 -> 61;
        case 59 -> 91;
        case 60 -> 19;
        case 61 -> 24;
        case 62 -> 242;
        case 63 -> 97;
        case 64 -> 191;
        case 65 -> 103;
        case 66 -> 208;
        case 67 -> 17;
        case 68 -> 44;
        case 69 -> 184;
        case 70 -> 8;
        case 71 -> 117;
        case 72 -> 181;
        case 73 -> 93;
        case 74 -> 27;
        case 75 -> 130;
        case 76 -> 151;
        case 77 -> 178;
        case 78 -> 59;
        case 79 -> 89;
        case 80 -> 187;
        case 81 -> 139;
        case 82 -> 248;
        case 83 -> 51;
        case 84 -> 158;
        case 85 -> 67;
        case 86 -> 96;
        case 87 -> 26;
        case 88 -> 194;
        case 89 -> 101;
        case 90 -> 49;
        case 91 -> 85;
        case 92 -> 13;
        case 93 -> 98;
        case 94 -> 140;
        case 95 -> 31;
        case 96 -> 58;
        case 97 -> 82;
        case 98 -> 174;
        case 99 -> 116;
        case 100 -> 234;
        case 101 -> 118;
        case 102 -> 29;
        case 103 -> 164;
        case 104 -> 165;
        case 105 -> 11;
        case 106 -> 78;
        case 107 -> 179;
        case 108 -> 48;
        case 109 -> 45;
        case 110 -> 215;
        case 111 -> 141;
        case 112 -> 253;
        case 113 -> 3;
        case 114 -> 18;
        case 115 -> 167;
        case 116 -> 200;
        case 117 -> 71;
        case 118 -> 7;
        case 119 -> 60;
        case 120 -> 92;
        case 121 -> 160;
        case 122 -> 218;
        case 123 -> 138;
        case 124 -> 83;
        case 125 -> 50;
        case 126 -> 81;
        case 127 -> 202;
        case 128 -> 222;
        case 129 -> 152;
        case 130 -> 214;
        case 131 -> 212;
        case 132 -> 66;
        case 133 -> 76;
        case 134 -> 128;
        case 135 -> 86;
        case 136 -> 188;
        case 137 -> 162;
        case 138 -> 176;
        case 139 -> 216;
        case 140 -> 182;
        case 141 -> 220;
        case 142 -> 41;
        case 143 -> 254;
        case 144 -> 171;
        case 145 -> 251;
        case 146 -> 199;
        case 147 -> 157;
        case 148 -> 149;
        case 149 -> 72;
        case 150 -> 135;
        case 151 -> 221;
        case 152 -> 5;
        case 153 -> 23;
        case 154 -> 109;
        case 155 -> 186;
        case 156 -> 239;
        case 157 -> 193;
        case 158 -> 39;
        case 159 -> 169;
        case 160 -> 148;
        case 161 -> 47;
        case 162 -> 99;
        case 163 -> 123;
        case 164 -> 6;
        case 165 -> 170;
        case 166 -> 104;
        case 167 -> 190;
        case 168 -> 132;
        case 169 -> 110;
        case 170 -> 163;
        case 171 -> 144;
        case 172 -> 84;
        case 173 -> 10;
        case 174 -> 107;
        case 175 -> 156;
        case 176 -> 46;
        case 177 -> 68;
        case 178 -> 90;
        case 179 -> 247;
        case 180 -> 159;
        case 181 -> 95;
        case 182 -> 115;
        case 183 -> 246;
        case 184 -> 217;
        case 185 -> 12;
        case 186 -> 195;
        case 187 -> 161;
        case 188 -> 40;
        case 189 -> 94;
        case 190 -> 114;
        case 191 -> 198;
        case 192 -> 231;
        case 193 -> 210;
        case 194 -> 232;
        case 195 -> 62;
        case 196 -> 28;
        case 197 -> 105;
        case 198 -> 155;
        case 199 -> 70;
        case 200 -> 20;
        case 201 -> 22;
        case 202 -> 2;
        case 203 -> 0;
        case 204 -> 136;
        case 205 -> 235;
        case 206 -> 137;
        case 207 -> 249;
        case 208 -> 108;
        case 209 -> 245;
        case 210 -> 134;
        case 211 -> 88;
        case 212 -> 74;
        case 213 -> 240;
        case 214 -> 244;
        case 215 -> 219;
        case 216 -> 129;
        case 217 -> 65;
        case 218 -> 227;
        case 219 -> 236;
        case 220 -> 209;
        case 221 -> 205;
        case 222 -> 33;
        case 223 -> 177;
        case 224 -> 34;
        case 225 -> 73;
        case 226 -> 133;
        case 227 -> 185;
        case 228 -> 55;
        case 229 -> 153;
        case 230 -> 252;
        case 231 -> 230;
        case 232 -> 255;
        case 233 -> 237;
        case 234 -> 127;
        case 235 -> 69;
        case 236 -> 168;
        case 237 -> 213;
        case 238 -> 189;
        case 239 -> 75;
        case 240 -> 53;
        case 241 -> 80;
        case 242 -> 120;
        case 243 -> 122;
        case 244 -> 173;
        case 245 -> 142;
        case 246 -> 119;
        case 247 -> 147;
        case 248 -> 121;
        case 249 -> 52;
        case 250 -> 180;
        case 251 -> 223;
        case 252 -> 226;
        case 253 -> 183;
        case 254 -> 228;
      };

      int calcKeyFactor1 = (((salt ^ tableSelector) & 0xFF) - baseKey) & 0xFF;

      int calcKeyFactor2 = ((((salt ^ tableSelector) & 0xFFFF) >>> 8) - baseKey) & 0xFF;
      for (int i = 0; i < data.length; ++i) {
        if (i % 2 == 0) {
          data[i] ^= (1 * calcKeyFactor1) & 0xFF;
          calcKeyFactor1 = ((calcKeyFactor1 << 5) | (calcKeyFactor1 >>> 3)) ^ data[i];
          calcKeyFactor1 &= 0xFF;
        } else {
          data[i] ^= (1 * calcKeyFactor2) & 0xFF;
          calcKeyFactor2 = ((calcKeyFactor2 << 5) | (calcKeyFactor2 >>> 3)) ^ data[i];
          calcKeyFactor2 &= 0xFF;
        }
      }
      decodedCache[hashedIndex] = new String(data).intern();
    }
    return decodedCache[hashedIndex];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    String[] decoded = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0005';
    setCompatMode(true);
    int position = -1;
    // Unmask the packed string table chunk by chunk.
    nextChunk:
    while (true) {
      int xorKey = 23;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int section = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask = switch (index % 7) {
            case 0 -> 66;
            case 1 -> 11;
            case 2 -> 97;
            case 3 -> 52;
            case 4 -> 78;
            case 5 -> 73;
            default -> 118;
          };
          chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
          index++;
        } while (index < chars.length);
        decoded[count++] = new String(chars).intern();
        position += chunkLength;
        if (section == 0) {
          if (position >= packedLength) {
            encodedTable = decoded;
            decodedCache = new String[8];
            break nextChunk;
          }
          chunkLength = packed.charAt(position);
        } else {
          if (position < packedLength) {
            chunkLength = packed.charAt(position);
            continue nextChunk;
          }
          packed = "";
          packedLength = "".length();
          chunkLength = 'P';
          position = -1;
        }
        xorKey = 99;
        position++;
        chunk = packed.substring(position, position + chunkLength);
        section = 0;
      }
    }
  }
}
