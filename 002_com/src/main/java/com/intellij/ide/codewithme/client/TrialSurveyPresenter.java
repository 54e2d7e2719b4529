package com.intellij.ide.codewithme.client;

import com.intellij.client.core.StepResult;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.trial.SessionHost;
import com.intellij.ide.trial.TrialService;
import com.intellij.ide.trial.UrlProvider;
import com.intellij.ide.eventlog.Event;
import com.intellij.ide.consent.Channel;
import com.intellij.ide.trial.state.SurveyState;
import com.intellij.ide.dialogs.AgreementSource;
import com.intellij.ide.dialogs.ComponentHolder;
import com.intellij.ide.dialogs.RemoteSession;
import com.intellij.ide.trial.survey.SurveyStage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import com.jetbrains.codeWithMe.model.ReflectiveAccess;
import org.jetbrains.annotations.NotNull;

public class TrialSurveyPresenter extends AbstractSurveyHandler implements OnboardingModel {

    private static final int[] CHUNK_MASKS = {16, 11, 25, 83, 45, 108, 53};

    private static final int[] SEED_TABLE = {
            81, 32, 202, 176, 44, 223, 199, 168, 253, 115, 236, 215, 180, 124, 72, 64,
            74, 146, 117, 174, 75, 173, 108, 16, 33, 172, 187, 134, 255, 41, 227, 182,
            49, 198, 83, 254, 167, 210, 30, 97, 84, 126, 221, 165, 15, 107, 217, 248,
            149, 147, 138, 170, 213, 87, 59, 92, 207, 151, 9, 183, 69, 39, 43, 250,
            123, 25, 162, 140, 52, 179, 66, 88, 245, 119, 251, 136, 171, 2, 159, 62,
            178, 238, 188, 209, 53, 111, 230, 226, 131, 127, 99, 12, 141, 132, 80, 242,
            252, 82, 113, 93, 156, 222, 169, 106, 1, 102, 116, 235, 191, 40, 70, 193,
            120, 23, 35, 76, 197, 161, 185, 37, 154, 4, 128, 45, 203, 79, 14, 246,
            85, 27, 229, 166, 194, 208, 121, 57, 186, 105, 130, 243, 228, 244, 220, 94,
            73, 58, 95, 98, 196, 55, 61, 60, 225, 195, 232, 91, 249, 90, 78, 184,
            211, 36, 28, 26, 104, 157, 214, 218, 100, 152, 89, 65, 67, 21, 50, 29,
            47, 247, 212, 11, 206, 109, 177, 56, 190, 7, 13, 125, 137, 103, 150, 139,
            133, 234, 51, 158, 205, 240, 164, 112, 110, 153, 241, 155, 101, 31, 3, 6,
            42, 192, 8, 10, 201, 224, 239, 46, 160, 175, 71, 5, 237, 63, 204, 24,
            163, 122, 143, 142, 48, 20, 86, 129, 22, 144, 77, 19, 68, 17, 181, 118,
            216, 54, 219, 18, 148, 114, 135, 96, 38, 34, 189, 145, 200, 233, 231, 0
    };

    private static final Logger LOG;
    private final List<AgreementGroup> entries;
    private final RemoteSession settings;
    private final Executor executor;
    private static final String[] ENCODED_STRINGS;
    private static final String[] DECODED_STRINGS;

    static {
        String[] decoded = new String[21];
        int count = decodeSection("", '\u001b', 72, decoded, 0);
        decodeSection("", '\u0006', 9, decoded, count);
        ENCODED_STRINGS = decoded;
        DECODED_STRINGS = new String[21];
        LOG = Logger.getInstance(TrialSurveyPresenter.class);
    }

    // Each chunk of the data is preceded by its length; the first length is passed in.
    private static int decodeSection(String data, int firstLength, int key, String[] target, int count) {
        int length = firstLength;
        int index = 0;
        while (true) {
            char[] chars = data.substring(index, index + length).toCharArray();
            int position = 0;
            do {
                chars[position] = (char) (chars[position] ^ (key ^ CHUNK_MASKS[position % 7]));
                position++;
            } while (position < chars.length);
            target[count++] = new String(chars).intern();
            index += length;
            if (index >= data.length()) {
                return count;
            }
            length = data.charAt(index);
            index++;
        }
    }

    // Members of other classes are resolved at runtime from numeric ids.
    public TrialSurveyPresenter(@NotNull SessionHost parentHost, @NotNull AgreementSource source, @NotNull Channel channel,
            @NotNull PageModel page, @NotNull long key, @NotNull List groups, @NotNull Executor executor)
            throws IllegalAccessException {
        super(parentHost, source, key ^ 0x1e8cac554a71L, channel,
                (SurveyStage) ReflectiveAccess.field(-8740112874679332297L, key).get(null));
        long requireKey = key ^ 0x5415b07fe9b4L;
        int requireHigh = (int) (requireKey >>> 32);
        int requireLow = (int) (requireKey << 32 >>> 32);
        long optionKey = key ^ 0x300a161e7ef6L;
        long listenerKey = key ^ 0x300a161e7ef6L;
        long settingsKey = key ^ 0x750eb37809e1L;
        int settingsHigh = (int) (settingsKey >>> 32);
        int settingsLow = (int) (settingsKey << 32 >>> 32);
        long setupKey = key ^ 0x6358af1cda7eL;
        String token = FlowToken.current();
        try {
            this.executor = executor;
            Object[] requireArgs = ReflectiveAccess.args(requireHigh, groups, requireLow);
            Method requireMethod = ReflectiveAccess.method(-8739927543188699246L, key);
            try {
                requireMethod.invoke(null, requireArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.entries = new ArrayList<>();
            Object[] pageValueArgs = ReflectiveAccess.args(ReflectiveAccess.field(-8739842194604863727L, key).get(null),
                    (Consumer<Value>) value -> {
                        try {
                            long lambdaKey = 83763885917418L;
                            Object[] callArgs = ReflectiveAccess.args(
                                    ReflectiveAccess.field(5081690229681196833L, lambdaKey).get(null), value,
                                    lambdaKey ^ 0x46c835bf1f16L);
                            Method callMethod = ReflectiveAccess.method(5096377456931001303L, lambdaKey);
                            try {
                                callMethod.invoke(page, callArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, optionKey);
            Method subscribeMethod = ReflectiveAccess.method(-8816948641689605507L, key);
            try {
                subscribeMethod.invoke(this, pageValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] ownValueArgs = ReflectiveAccess.args(ReflectiveAccess.field(-8739842194604863727L, key).get(null),
                    (Consumer<Value>) value -> {
                        try {
                            long lambdaKey = 11382348248002L;
                            Object[] callArgs = ReflectiveAccess.args(
                                    ReflectiveAccess.field(-1032014653841983479L, lambdaKey).get(null), value,
                                    lambdaKey ^ 0xbcd1c7a83eL);
                            Method callMethod = ReflectiveAccess.method(-964657741934512738L, lambdaKey);
                            try {
                                callMethod.invoke(this, callArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, listenerKey);
            Method pageListenMethod = ReflectiveAccess.method(-8752647260300044158L, key);
            try {
                pageListenMethod.invoke(page, ownValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object pageRegistry = ReflectiveAccess.field(-8743057295386804342L, key).get(this);
            Object[] pageArgs = ReflectiveAccess.args(page);
            Method addPageMethod = ReflectiveAccess.method(-8826823905985971520L, key);
            try {
                addPageMethod.invoke(pageRegistry, pageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object groupRegistry = ReflectiveAccess.field(-8743057295386804342L, key).get(this);
            Object[] groupArgs = ReflectiveAccess.args(groups);
            Method addGroupsMethod = ReflectiveAccess.method(-8734206914379665920L, key);
            try {
                addGroupsMethod.invoke(groupRegistry, groupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.settings = new RemoteSession(channel, source, parentHost, settingsHigh, settingsLow);
            Object[] setupArgs = ReflectiveAccess.args(setupKey, parentHost);
            Method setupMethod = ReflectiveAccess.method(-8743164999661229068L, key);
            try {
                setupMethod.invoke(this, setupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = ReflectiveAccess.noArgs();
            Method iteratorMethod = ReflectiveAccess.method(-8823132945345237880L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(groups, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = ReflectiveAccess.noArgs();
                Method hasNextMethod = ReflectiveAccess.method(-8824711619785896319L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (hasNext) {
                    Object[] nextArgs = ReflectiveAccess.noArgs();
                    Method nextMethod = ReflectiveAccess.method(-8824797537868723233L, key);
                    Object next;
                    try {
                        next = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    AgreementGroup group = (AgreementGroup) next;
                    Object[] itemArgs = ReflectiveAccess.args(ReflectiveAccess.field(-8754787931451723805L, key).get(null),
                            (Consumer<LicenseItem>) item -> {
                                try {
                                    long lambdaKey = 68236752931282L;
                                    Object[] callArgs = ReflectiveAccess.args(
                                            ReflectiveAccess.field(5442830363834688235L, lambdaKey).get(null), item,
                                            lambdaKey ^ 0x34e9627e122eL);
                                    Method callMethod = ReflectiveAccess.method(5227813511241928590L, lambdaKey);
                                    try {
                                        callMethod.invoke(this, callArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                }
                            }, listenerKey);
                    Method itemListenMethod = ReflectiveAccess.method(-8752647260300044158L, key);
                    try {
                        itemListenMethod.invoke(group, itemArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] valueArgs = ReflectiveAccess.args(ReflectiveAccess.field(-8739842194604863727L, key).get(null),
                            (Consumer<Value>) value -> {
                                try {
                                    long lambdaKey = 63377365604450L;
                                    Object[] callArgs = ReflectiveAccess.args(
                                            ReflectiveAccess.field(1877367579808355241L, lambdaKey).get(null), value,
                                            lambdaKey ^ 0x3342c848439eL);
                                    Method callMethod = ReflectiveAccess.method(1818586851077152318L, lambdaKey);
                                    try {
                                        callMethod.invoke(this, callArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                }
                            }, listenerKey);
                    Method valueListenMethod = ReflectiveAccess.method(-8752647260300044158L, key);
                    try {
                        valueListenMethod.invoke(group, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] eventArgs = ReflectiveAccess.args(ReflectiveAccess.field(-8752119578551526616L, key).get(null),
                            (Consumer<Event>) event -> {
                                try {
                                    long lambdaKey = 3276052040814L;
                                    Object[] callArgs = ReflectiveAccess.args(
                                            ReflectiveAccess.field(1026375182460343196L, lambdaKey).get(null), event,
                                            lambdaKey ^ 0x81c3afe5792L);
                                    Method callMethod = ReflectiveAccess.method(950488519922436658L, lambdaKey);
                                    try {
                                        callMethod.invoke(this, callArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                }
                            }, listenerKey);
                    Method eventListenMethod = ReflectiveAccess.method(-8752647260300044158L, key);
                    try {
                        eventListenMethod.invoke(group, eventArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (key < 0L || token != null) {
                        break;
                    }
                    continue;
                }
                Object[] holderArgs = ReflectiveAccess.args(ReflectiveAccess.field(-8752001375753628491L, key).get(null),
                        (Consumer<ComponentHolder>) holder -> {
                            try {
                                long lambdaKey = 20665661937906L;
                                long stageKey = lambdaKey ^ 0x1a73865eac38L;
                                long pageKey = lambdaKey ^ 0x182d6065030eL;
                                Object[] stageArgs = ReflectiveAccess.args(stageKey,
                                        ReflectiveAccess.field(6522993418557524698L, lambdaKey).get(null),
                                        (Supplier<SurveyStage>) () -> {
                                            try {
                                                return (SurveyStage) ReflectiveAccess
                                                        .field(770853445867937329L, 51778493745372L).get(null);
                                            } catch (Throwable thrown) {
                                                throw sneakyThrow(thrown);
                                            }
                                        });
                                Method stageMethod = ReflectiveAccess.method(6531182570344143765L, lambdaKey);
                                try {
                                    stageMethod.invoke(holder, stageArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] pageHolderArgs = ReflectiveAccess.args(
                                        ReflectiveAccess.field(6531035814229461149L, lambdaKey).get(null), holder, pageKey);
                                Method pageHolderMethod = ReflectiveAccess.method(6530684204348624847L, lambdaKey);
                                try {
                                    pageHolderMethod.invoke(page, pageHolderArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                groups.forEach((Consumer<AgreementGroup>) member -> {
                                    try {
                                        long memberKey = 51724237501735L;
                                        Object[] memberArgs = ReflectiveAccess.args(
                                                ReflectiveAccess.field(8608590801418413384L, memberKey).get(null), holder,
                                                memberKey ^ 0x25ec05d82edbL);
                                        Method memberMethod = ReflectiveAccess.method(8607675691704082970L, memberKey);
                                        try {
                                            memberMethod.invoke(member, memberArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (Throwable thrown) {
                                        throw sneakyThrow(thrown);
                                    }
                                });
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        }, optionKey);
                Method holderMethod = ReflectiveAccess.method(-8816948641689605507L, key);
                try {
                    holderMethod.invoke(this, holderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                break;
            }
            if (key > 0L && TrialService.instance() == null) {
                FlowToken.update("");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void requireMatch(int high, List groups, int low) {
        try {
            long key = (long) high << 32 | (long) low << 32 >>> 32;
            String token = FlowToken.current();
            Object[] emptyArgs = ReflectiveAccess.noArgs();
            Method emptyMethod = ReflectiveAccess.method(7799263051786276924L, key);
            boolean result;
            try {
                result = (Boolean) emptyMethod.invoke(groups, emptyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (token == null) {
                if (result) {
                    throw new IllegalArgumentException(decode(536207370 + (char) -31855, -536207370 - 30529, (int) key));
                }
                result = ContainerUtil.exists(groups, group -> group instanceof LicenseActions);
            }
            if (!result) {
                throw new IllegalStateException(decode(536207370 + (char) -31856, -536207370 - 24923, (int) key));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void setupPage(long key, SessionHost host) {
        try {
            long actionKey = key ^ 0x627686502168L;
            long hostKey = key ^ 0x3813f9800558L;
            Object[] actionArgs = ReflectiveAccess.args(ReflectiveAccess.field(6687862003685070756L, key).get(null),
                    ReflectiveAccess.field(6689416745982496536L, key).get(null), actionKey,
                    (Function<AgreementGroup, Runnable>) group -> {
                        if (group instanceof PageModel) {
                            return null;
                        }
                        return () -> {
                            try {
                                long lambdaKey = 50826004744245L;
                                Object[] showArgs = ReflectiveAccess.args(
                                        ReflectiveAccess.field(5351553828694399369L, lambdaKey).get(null),
                                        (AgreementGroup) ContainerUtil.find(
                                                (List) ReflectiveAccess.field(5351705868996457317L, lambdaKey).get(this),
                                                item -> item instanceof PageModel),
                                        lambdaKey ^ 0x24df20e013c9L);
                                Method showMethod = ReflectiveAccess.method(5290599843944599145L, lambdaKey);
                                try {
                                    showMethod.invoke(this, showArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        };
                    });
            Method actionMethod = ReflectiveAccess.method(6690045464782895982L, key);
            try {
                actionMethod.invoke(this, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] hostArgs = ReflectiveAccess.args(ReflectiveAccess.field(6685593432791658523L, key).get(null), host,
                    hostKey);
            Method hostMethod = ReflectiveAccess.method(6916086786790660344L, key);
            try {
                hostMethod.invoke(this, hostArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pageArgs = ReflectiveAccess.args(ReflectiveAccess.field(6689416745982496536L, key).get(null),
                    (AgreementGroup) ContainerUtil.find((List) ReflectiveAccess.field(6688981168178079220L, key).get(this),
                            item -> item instanceof PageModel), hostKey);
            Method pageMethod = ReflectiveAccess.method(6916086786790660344L, key);
            try {
                pageMethod.invoke(this, pageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static List collectItems(@NotNull OnboardingModel model, List groups, long key) {
        try {
            long bundleKey = key ^ 0x39a973cdc89dL;
            int bundleHigh = (int) (bundleKey >>> 32);
            int bundleLow = (int) (bundleKey << 32 >>> 32);
            long optionKey = key ^ 0xdae30d924fL;
            String token = FlowToken.current();
            ArrayList items = new ArrayList<>();
            Object[] iteratorArgs = ReflectiveAccess.noArgs();
            Method iteratorMethod = ReflectiveAccess.method(-6799600491432802137L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(groups, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = ReflectiveAccess.noArgs();
                Method hasNextMethod = ReflectiveAccess.method(-6798381840755103058L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object current = null;
                boolean finished;
                if (hasNext) {
                    Object[] nextArgs = ReflectiveAccess.noArgs();
                    Method nextMethod = ReflectiveAccess.method(-6798432880580956176L, key);
                    try {
                        current = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    finished = false;
                } else {
                    finished = true;
                }
                while (true) {
                    if (finished) {
                        current = items;
                        if (key > 0L) {
                            return (List) current;
                        }
                        finished = false;
                        continue;
                    }
                    AgreementGroup group = (AgreementGroup) current;
                    boolean matches = group instanceof SharingSettings;
                    if (key >= 0L && token == null) {
                        if (matches) {
                            Object[] titleArgs = ReflectiveAccess.args(bundleHigh,
                                    decode(414967620 + (char) -14658, 415098690 - (char) -4929, (int) key), bundleLow,
                                    new Object[0]);
                            Method titleMethod = ReflectiveAccess.method(-6796976562726748458L, key);
                            Object title;
                            try {
                                title = titleMethod.invoke(null, titleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] optionArgs = ReflectiveAccess.args(title,
                                    (Supplier<CompletionStage>) model::submitSurvey, optionKey);
                            Method optionMethod = ReflectiveAccess.method(-6736119002465489503L, key);
                            Object option;
                            try {
                                option = optionMethod.invoke(null, optionArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] addArgs = ReflectiveAccess.args(option);
                            Method addMethod = ReflectiveAccess.method(-6795990828072132881L, key);
                            try {
                                addMethod.invoke(items, addArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        matches = group instanceof TrialSurveyStep;
                    }
                    if (key >= 0L && token == null) {
                        if (matches) {
                            Object[] titleArgs = ReflectiveAccess.args(bundleHigh,
                                    decode(414967620 + (char) -14657, 414967620 + (char) -26223, (int) key), bundleLow,
                                    new Object[0]);
                            Method titleMethod = ReflectiveAccess.method(-6796976562726748458L, key);
                            Object title;
                            try {
                                title = titleMethod.invoke(null, titleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] descriptionArgs = ReflectiveAccess.args(bundleHigh,
                                    decode(414967620 + (char) -14656, 414967620 + (char) -531, (int) key), bundleLow,
                                    new Object[0]);
                            Method descriptionMethod = ReflectiveAccess.method(-6796976562726748458L, key);
                            Object description;
                            try {
                                description = descriptionMethod.invoke(null, descriptionArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] optionArgs = ReflectiveAccess.args(title, description,
                                    (Supplier<CompletionStage>) model::checkSurveyEnabled);
                            Method optionMethod = ReflectiveAccess.method(-6736203785461148874L, key);
                            Object option;
                            try {
                                option = optionMethod.invoke(null, optionArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] addArgs = ReflectiveAccess.args(option);
                            Method addMethod = ReflectiveAccess.method(-6795990828072132881L, key);
                            try {
                                addMethod.invoke(items, addArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        matches = group instanceof LicenseActions;
                    }
                    if (token == null && matches) {
                        Object[] titleArgs = ReflectiveAccess.args(bundleHigh,
                                decode(414967620 + (char) -14655, 414967620 + (char) -5179, (int) key), bundleLow,
                                new Object[0]);
                        Method titleMethod = ReflectiveAccess.method(-6796976562726748458L, key);
                        Object title;
                        try {
                            title = titleMethod.invoke(null, titleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] optionArgs = ReflectiveAccess.args(title,
                                (Supplier<CompletionStage>) model::runSurveyFlow, optionKey);
                        Method optionMethod = ReflectiveAccess.method(-6736119002465489503L, key);
                        Object option;
                        try {
                            option = optionMethod.invoke(null, optionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] addArgs = ReflectiveAccess.args(option);
                        Method addMethod = ReflectiveAccess.method(-6795990828072132881L, key);
                        try {
                            ((Boolean) addMethod.invoke(items, addArgs)).booleanValue();
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (token != null) {
                        finished = true;
                        continue;
                    }
                    break;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public CompletionStage<Void> runSurveyFlow() {
        try {
            long key = 82836419734602L;
            long showKey = key ^ 0x41b0224a37b6L;
            long itemKey = key ^ 0x643e2af089b0L;
            long stateKey = key ^ 0x3e547630ebfaL;
            int stateHigh = (int) (stateKey >>> 32);
            int stateLow = (int) (stateKey << 32 >>> 32);
            long runKey = key ^ 0x558c30c6f962L;
            String token = FlowToken.current();
            LicenseActions actions = (LicenseActions) ContainerUtil.find(
                    (List) ReflectiveAccess.field(7942785468838582042L, key).get(this),
                    group -> group instanceof LicenseActions);
            Object[] showArgs = ReflectiveAccess.args(ReflectiveAccess.field(7943202631963131382L, key).get(null), actions,
                    showKey);
            Method showMethod = ReflectiveAccess.method(7860076479863073302L, key);
            try {
                showMethod.invoke(this, showArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean proceed = token != null;
            if (!proceed) {
                Object[] itemArgs = ReflectiveAccess.args(itemKey,
                        ReflectiveAccess.field(7935990294946387457L, key).get(null));
                Method itemMethod = ReflectiveAccess.method(7927924131865361358L, key);
                Object itemResult;
                try {
                    itemResult = itemMethod.invoke(actions, itemArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                LicenseItem item = (LicenseItem) itemResult;
                Object[] stateArgs = ReflectiveAccess.args(stateHigh, stateLow);
                Method stateMethod = ReflectiveAccess.method(7931212140232313719L, key);
                Object state;
                try {
                    state = stateMethod.invoke(item, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                proceed = state == (SurveyState) ReflectiveAccess.field(7856288939525546500L, key).get(null);
            }
            if (proceed) {
                Object[] runArgs = ReflectiveAccess.args(runKey);
                Method runMethod = ReflectiveAccess.method(7943108890071351918L, key);
                try {
                    runMethod.invoke(actions, runArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] doneArgs = ReflectiveAccess.args(null);
            Method doneMethod = ReflectiveAccess.method(7957926215425310808L, key);
            try {
                return (CompletableFuture) doneMethod.invoke(null, doneArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public CompletionStage<Void> submitSurvey() {
        try {
            long key = 16230678213080L;
            long messageKey = key ^ 0x7ef394be59b0L;
            int messageHigh = (int) (messageKey >>> 32);
            int messageLow = (int) (messageKey << 32 >>> 32);
            long notifyKey = key ^ 0xfa2f9871be0L;
            int notifyHigh = (int) (notifyKey >>> 32);
            int notifyLow = (int) (notifyKey << 32 >>> 32);
            long submitKey = key ^ 0x42406da6a24L;
            String token = FlowToken.current();
            AgreementGroup sharing = (AgreementGroup) ContainerUtil.find(
                    (List) ReflectiveAccess.field(3722283199604345480L, key).get(this),
                    group -> group instanceof SharingSettings);
            if (token == null) {
                if (sharing == null) {
                    Object[] messageArgs = ReflectiveAccess.args(messageHigh,
                            decode(-3145680 + -(char) -16123, 3145680 + (char) -5515, (int) key), messageLow,
                            new Object[0]);
                    Method messageMethod = ReflectiveAccess.method(3495090792747741179L, key);
                    String message;
                    try {
                        message = (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] notifyArgs = ReflectiveAccess.args(ReflectiveAccess.field(3726952770640897639L, key).get(null),
                            notifyHigh, message, notifyLow, new MessageAction[0]);
                    Method notifyMethod = ReflectiveAccess.method(3727186808390752329L, key);
                    try {
                        notifyMethod.invoke(this, notifyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] failedArgs = ReflectiveAccess.args(new IllegalArgumentException(message));
                    Method failedMethod = ReflectiveAccess.method(3722839564304343555L, key);
                    try {
                        return (CompletableFuture) failedMethod.invoke(null, failedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] submitArgs = ReflectiveAccess.args(ReflectiveAccess.field(3722692527766921316L, key).get(null),
                        sharing, submitKey);
                Method submitMethod = ReflectiveAccess.method(3496724593839994756L, key);
                try {
                    submitMethod.invoke(this, submitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] doneArgs = ReflectiveAccess.args(null);
            Method doneMethod = ReflectiveAccess.method(3738689380053786058L, key);
            try {
                return (CompletableFuture) doneMethod.invoke(null, doneArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public CompletionStage<Void> checkSurveyEnabled() {
        try {
            long key = 85862145976429L;
            long stageKey = key ^ 0x5ed820ce391bL;
            long stepKey = key ^ 0x44f1afa0b391L;
            long itemKey = key ^ 0x617fa71a0d97L;
            long stateKey = key ^ 0x3b15fbda6fddL;
            int stateHigh = (int) (stateKey >>> 32);
            int stateLow = (int) (stateKey << 32 >>> 32);
            long startKey = key ^ 0x3a8acda87cebL;
            long resumeKey = key ^ 0x56889d865d04L;
            String token = FlowToken.current();
            Object state;
            stateRead:
            {
                if (ShowTrialSurveyOption.isTrialSurveyEnabled()) {
                    Object[] stageArgs = ReflectiveAccess.args(stageKey);
                    Method stageMethod = ReflectiveAccess.method(-1576481865802086040L, key);
                    try {
                        state = (SurveyStage) stageMethod.invoke(this, stageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (token != null) {
                        break stateRead;
                    }
                    if (state == (SurveyStage) ReflectiveAccess.field(-1584143233752498560L, key).get(null)) {
                        TrialSurveyStep step = (TrialSurveyStep) ContainerUtil.find(
                                (List) ReflectiveAccess.field(-1576976697194409155L, key).get(this),
                                group -> group instanceof TrialSurveyStep);
                        Object[] stepArgs = ReflectiveAccess.args(
                                ReflectiveAccess.field(-1577128531195414063L, key).get(null), step, stepKey);
                        Method stepMethod = ReflectiveAccess.method(-1642797191740346831L, key);
                        try {
                            stepMethod.invoke(this, stepArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] doneArgs = ReflectiveAccess.args(null);
                        Method doneMethod = ReflectiveAccess.method(-1560709496243010433L, key);
                        try {
                            return (CompletableFuture) doneMethod.invoke(null, doneArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                Object[] itemArgs = ReflectiveAccess.args(itemKey,
                        ReflectiveAccess.field(-1583780108562296282L, key).get(null));
                Method itemMethod = ReflectiveAccess.method(-1589909354391973815L, key);
                Object itemResult;
                try {
                    itemResult = itemMethod.invoke(this, itemArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                LicenseItem item = (LicenseItem) itemResult;
                Object[] stateArgs = ReflectiveAccess.args(stateHigh, stateLow);
                Method stateMethod = ReflectiveAccess.method(-1569972681213046960L, key);
                try {
                    state = stateMethod.invoke(item, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            final boolean stateMatches =
                    state == (SurveyState) ReflectiveAccess.field(-1648281819538610653L, key).get(null);
            CompletableFuture future;
            if (token == null) {
                Object stepField = ReflectiveAccess.field(-1569608407729765548L, key).get(null);
                Object[] valueArgs = ReflectiveAccess.noArgs();
                Method valueMethod = ReflectiveAccess.method(-1580994299802072265L, key);
                Object value;
                try {
                    value = valueMethod.invoke(null, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] stepArgs = ReflectiveAccess.args(stepField, value, stepKey);
                Method stepMethod = ReflectiveAccess.method(-1642797191740346831L, key);
                try {
                    stepMethod.invoke(this, stepArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (token == null && stateMatches) {
                Object runner = ReflectiveAccess.field(-1576295014864014488L, key).get(this);
                Object[] startValueArgs = ReflectiveAccess.noArgs();
                Method startValueMethod = ReflectiveAccess.method(-1590645202975834821L, key);
                Object startValue;
                try {
                    startValue = startValueMethod.invoke(null, startValueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] startArgs = ReflectiveAccess.args(startKey, startValue);
                Method startMethod = ReflectiveAccess.method(-1576371997685437150L, key);
                try {
                    future = (CompletableFuture) startMethod.invoke(runner, startArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object runner = ReflectiveAccess.field(-1576295014864014488L, key).get(this);
                Object[] resumeArgs = ReflectiveAccess.args(resumeKey);
                Method resumeMethod = ReflectiveAccess.method(-1576746421150952537L, key);
                try {
                    future = (CompletableFuture) resumeMethod.invoke(runner, resumeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] handleArgs = ReflectiveAccess.args((BiFunction<StepResult, Throwable, Void>) (result, error) -> {
                try {
                    long lambdaKey = 27700939581156L;
                    long eventKey = lambdaKey ^ 0x612f7ac44c00L;
                    long recordKey = lambdaKey ^ 0x13d759bcbd18L;
                    long finishKey = lambdaKey ^ 0x76c34d75cc2aL;
                    long errorKey = lambdaKey ^ 0x58dcfa5b328bL;
                    String lambdaToken = FlowToken.current();
                    if (lambdaToken == null) {
                        if (error == null) {
                            Event event;
                            if (stateMatches) {
                                event = (Event) ReflectiveAccess.field(-1980936116586288497L, lambdaKey).get(null);
                            } else {
                                event = (Event) ReflectiveAccess.field(-1974925777689636395L, lambdaKey).get(null);
                            }
                            Object[] eventArgs = ReflectiveAccess.args(event, eventKey);
                            Method eventMethod = ReflectiveAccess.method(-1981463694678270059L, lambdaKey);
                            try {
                                eventMethod.invoke(this, eventArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object resultField = ReflectiveAccess.field(-1963861500362682915L, lambdaKey).get(null);
                            Object[] wrapArgs = ReflectiveAccess.args(result);
                            Method wrapMethod = ReflectiveAccess.method(-1965778623156015912L, lambdaKey);
                            Object wrapped;
                            try {
                                wrapped = wrapMethod.invoke(null, wrapArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] recordArgs = ReflectiveAccess.args(resultField, wrapped, recordKey);
                            Method recordMethod = ReflectiveAccess.method(-1748861692347768648L, lambdaKey);
                            try {
                                recordMethod.invoke(this, recordArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] finishArgs = ReflectiveAccess.args(finishKey,
                                    ReflectiveAccess.field(-1980215772259831461L, lambdaKey).get(null), null);
                            Method finishMethod = ReflectiveAccess.method(-1981303927421229797L, lambdaKey);
                            try {
                                finishMethod.invoke(this, finishArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            return null;
                        }
                        Object resultField = ReflectiveAccess.field(-1963861500362682915L, lambdaKey).get(null);
                        Object[] wrapArgs = ReflectiveAccess.args(null);
                        Method wrapMethod = ReflectiveAccess.method(-1965778623156015912L, lambdaKey);
                        Object wrapped;
                        try {
                            wrapped = wrapMethod.invoke(null, wrapArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] recordArgs = ReflectiveAccess.args(resultField, wrapped, recordKey);
                        Method recordMethod = ReflectiveAccess.method(-1748861692347768648L, lambdaKey);
                        try {
                            recordMethod.invoke(this, recordArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object errorField = ReflectiveAccess.field(-1980215772259831461L, lambdaKey).get(null);
                    Object[] describeArgs = ReflectiveAccess.args(error, errorKey);
                    Method describeMethod = ReflectiveAccess.method(-1981373862571035149L, lambdaKey);
                    Object description;
                    try {
                        description = describeMethod.invoke(null, describeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] recordArgs = ReflectiveAccess.args(errorField, description, recordKey);
                    Method recordMethod = ReflectiveAccess.method(-1748861692347768648L, lambdaKey);
                    try {
                        recordMethod.invoke(this, recordArgs);
                        return null;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, ReflectiveAccess.field(-1576770634626058615L, key).get(this));
            Method handleMethod = ReflectiveAccess.method(-1580934950239391514L, key);
            try {
                return (CompletableFuture) handleMethod.invoke(future, handleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static ActionItem createOption(String title, Supplier action, long key) {
        try {
            Object[] optionArgs = ReflectiveAccess.args(title, title, action);
            Method optionMethod = ReflectiveAccess.method(3515959469026558329L, key);
            ActionItem option;
            try {
                option = (ActionItem) optionMethod.invoke(null, optionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return option;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static ActionItem newOption(String title, String description, Supplier<CompletionStage<Void>> action) {
        return new SurveyActionItem(action, title, description);
    }

    @Override
    public void openSurveyLink(long key) {
        try {
            long serviceKey = key ^ 0x4246675d8e84L;
            long providerKey = key ^ 0x75bd56991198L;
            long hostKey = key ^ 0x1303db72a9f5L;
            long urlKey = key ^ 0x28fbf4a3b94eL;
            Object[] serviceArgs = ReflectiveAccess.args(serviceKey);
            Method serviceMethod = ReflectiveAccess.method(5576962549159350830L, key);
            Object service;
            try {
                service = serviceMethod.invoke(null, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] providerArgs = ReflectiveAccess.args(providerKey);
            Method providerMethod = ReflectiveAccess.method(5577054386203600357L, key);
            UrlProvider provider;
            try {
                provider = (UrlProvider) providerMethod.invoke(service, providerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] hostArgs = ReflectiveAccess.args(hostKey,
                    ReflectiveAccess.field(5651156958350353072L, key).get(null));
            Method hostMethod = ReflectiveAccess.method(5588390589043176491L, key);
            Object host;
            try {
                host = hostMethod.invoke(this, hostArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = ReflectiveAccess.args((SessionHost) host, urlKey, false);
            Method urlMethod = ReflectiveAccess.method(5577109629614274265L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(provider, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String decode(int slotKey, int cipherKey, int salt) {
        int slot = (slotKey ^ salt ^ 0xef5) & 0xffff;
        if (DECODED_STRINGS[slot] == null) {
            char[] chars = ENCODED_STRINGS[slot].toCharArray();
            int seed = SEED_TABLE[chars[0] & 0xff];
            int mixed = cipherKey ^ salt;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            DECODED_STRINGS[slot] = new String(chars).intern();
        }
        return DECODED_STRINGS[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
