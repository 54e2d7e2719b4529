package com.jetbrains.codeWithMe.certpath;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.rd.platform.codeWithMe.guard.ConnectionState;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InviteToken {
	private static final String empty = "";
	private static final CertificatePathBuilder codec;
	private static final CertificatePathBuilder verifier;
	private static final Function<Map<String, JsonElement>, String> userName;
	private static final Function<Map<String, JsonElement>, String> email;
	private static final Function<Map<String, JsonElement>, String> projectId;
	private static final Function<Map<String, JsonElement>, String> sessionId;
	private static final Function<Map<String, JsonElement>, String> hostName;
	private static final Function<Map<String, JsonElement>, Boolean> guest;
	private static final Function<Map<String, JsonElement>, String> displayName;
	private static final Function<Map<String, JsonElement>, String> url;
	private static final Function<Map<String, JsonElement>, Integer> maxUses;
	private static final Function<Map<String, JsonElement>, Boolean> readOnly;
	private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> nestedFields;
	private static final Function<Map<String, JsonElement>, String> mode;
	private static final Function<Map<String, JsonElement>, LocalDate> startDate;
	private static final Function<Map<String, JsonElement>, LocalDate> expiryDate;
	private static final Function<Map<String, JsonElement>, Boolean> enabled;
	private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> details;
	private static final Function<Map<String, JsonElement>, String> role;
	private static final Function<Map<String, JsonElement>, String> label;
	private static final Function<Map<String, JsonElement>, String> description;
	private static final String[] strings;
	private static final String[] decodedCache;

	static {
		try {
			long key = 15157206821734L;
			String[] decoded = new String[24];
			int count = 0;
			String data = "";
			int length = ""
					.length();
			char chunkLength = '\u0015';
			int index = -1;
			int xorKey = 48;
			boolean lastBlock = false;
			// Decodes the two packed string blocks into the string table
			while (true) {
				index++;
				char[] chars = data.substring(index, index + chunkLength).toCharArray();
				int position = 0;
				do {
					int mask;
					switch (position % 7) {
						case 0:
							mask = 92;
							break;
						case 1:
							mask = 21;
							break;
						case 2:
							mask = 123;
							break;
						case 3:
							mask = 4;
							break;
						case 4:
							mask = 33;
							break;
						case 5:
							mask = 22;
							break;
						default:
							mask = 86;
							break;
					}
					chars[position] = (char) (chars[position] ^ (xorKey ^ mask));
					position++;
				} while (position < chars.length);
				decoded[count++] = new String(chars).intern();
				if ((index += chunkLength) < length) {
					chunkLength = data.charAt(index);
					continue;
				}
				if (lastBlock) {
					break;
				}
				data = "";
				length = ""
						.length();
				chunkLength = '\u000b';
				index = -1;
				xorKey = 84;
				lastBlock = true;
			}
			strings = decoded;
			decodedCache = new String[24];

			// The field readers are created by factories resolved through the reflection helper
			Object[] arguments;
			Method factory;

			arguments = ReflectionHelper.noArgs();
			factory = ReflectionHelper.method(-6317087571010821707L, key);
			try {
				codec = (CertificatePathBuilder) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.noArgs();
			factory = ReflectionHelper.method(-6317065621580877251L, key);
			try {
				verifier = (CertificatePathBuilder) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(decryptString(-267251730 - -24895, 267251730 - 19617, (int) key));
			factory = ReflectionHelper.method(-6317305852470297831L, key);
			try {
				userName = (Function) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(decryptString(-267251730 - -24894, -267251730 - 3560, (int) key));
			factory = ReflectionHelper.method(-6317305852470297831L, key);
			try {
				email = (Function) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(decryptString(-267251730 - -24885, 267251730 - 1181, (int) key));
			factory = ReflectionHelper.method(-6317305852470297831L, key);
			try {
				projectId = (Function) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(decryptString(-267251730 - -24884, -267251730 - -13406, (int) key));
			factory = ReflectionHelper.method(-6317305852470297831L, key);
			try {
				sessionId = (Function) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(decryptString(-267251730 - -24883, -267251730 - -16009, (int) key));
			factory = ReflectionHelper.method(-6317305852470297831L, key);
			try {
				hostName = (Function) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(decryptString(-267251730 - -24882, -267251730 - 3822, (int) key));
			factory = ReflectionHelper.method(-6316985462354597061L, key);
			try {
				guest = (Function) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(decryptString(-267251730 - -24889, -267251730 - -26000, (int) key));
			factory = ReflectionHelper.method(-6317305852470297831L, key);
			try {
				displayName = (Function) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(decryptString(-267251730 - -24888, -267251730 - -24335, (int) key));
			factory = ReflectionHelper.method(-6317305852470297831L, key);
			try {
				url = (Function) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(decryptString(-267251730 - -24887, 267251730 - 23790, (int) key));
			factory = ReflectionHelper.method(-6316890086822561279L, key);
			try {
				maxUses = (Function) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(decryptString(-267251730 - -24886, -267251730 - -5404, (int) key));
			factory = ReflectionHelper.method(-6316985462354597061L, key);
			try {
				readOnly = (Function) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(decryptString(-267251730 - -24909, -267251730 - -15432, (int) key));
			factory = ReflectionHelper.method(-6317986544579756775L, key);
			try {
				nestedFields = (Function) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(decryptString(-267251730 - -24908, 267251730 - 23776, (int) key));
			factory = ReflectionHelper.method(-6317305852470297831L, key);
			try {
				mode = (Function) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(decryptString(-267251730 - -24907, -267251730 - -20565, (int) key));
			factory = ReflectionHelper.method(-6317893537211134962L, key);
			try {
				startDate = (Function) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(decryptString(-267251730 - -24906, -267251730 - -15888, (int) key));
			factory = ReflectionHelper.method(-6317893537211134962L, key);
			try {
				expiryDate = (Function) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(decryptString(-267251730 - -24913, 267251730 - 9884, (int) key));
			factory = ReflectionHelper.method(-6316985462354597061L, key);
			try {
				enabled = (Function) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(decryptString(-267251730 - -24912, -267251730 - -2171, (int) key),
					(Function<JsonElement, Map<String, JsonElement>>) element -> {
						ConnectionState[] states = TokenPayload.connectionStates();
						if (states != null && !(element instanceof JsonObject)) {
							return Collections.emptyMap();
						}
						return (JsonObject) element;
					});
			factory = ReflectionHelper.method(-6317186370191868972L, key);
			try {
				details = (Function) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(decryptString(-267251730 - -24897, 267251730 - 5296, (int) key));
			factory = ReflectionHelper.method(-6317305852470297831L, key);
			try {
				role = (Function) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(decryptString(-267251730 - -24911, -267251730 - -10283, (int) key));
			factory = ReflectionHelper.method(-6317305852470297831L, key);
			try {
				label = (Function) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(decryptString(-267251730 - -24910, 267251730 - 20255, (int) key));
			factory = ReflectionHelper.method(-6317305852470297831L, key);
			try {
				description = (Function) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private final String rawToken;

	private final Map<String, JsonElement> fields;

	public InviteToken(final String token) throws Exception {
		this(token, false);
	}

	public InviteToken(final String token, boolean negotiated) throws Exception {
		try {
			long key = 108474384727743L;
			rawToken = token;
			ConnectionState[] states = TokenPayload.connectionStates();

			final String[] split = token.split("");
			if (split.length != 4) {
				throw new PathBuildException(decryptString(-690738900 - -(char) -17466, -690738900 - -27116, (int) key));
			}

			Object[] arguments = ReflectionHelper.args(split[1], split[2], split[3], negotiated);
			Method decoder = ReflectionHelper.method(4437260711665317025L, key);
			String payload;
			try {
				payload = (String) decoder.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			JsonElement jsonElement = Json.Default.parseToJsonElement(payload);
			boolean valid = jsonElement instanceof JsonObject;
			if (states != null) {
				if (!valid) {
					throw new PathBuildException(decryptString(-690738900 - -(char) -17465, -690738900 - -(char) -11072, (int) key));
				}
				fields = (JsonObject) jsonElement;

				Object[] versionArguments = ReflectionHelper.noArgs();
				Method versionGetter = ReflectionHelper.method(4437234404798864989L, key);
				String version;
				try {
					version = (String) versionGetter.invoke(this, versionArguments);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				valid = split[0].equals(version);
			} else {
				fields = null;
			}

			if (!valid) {
				throw new PathBuildException(decryptString(-690738900 - -(char) -17468, 690738900 - (char) -10786, (int) key));
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public static InviteToken findMatching(String token, Iterable<String> certificates) {
		try {
			long key = 84254973856044L;
			ConnectionState[] states = TokenPayload.connectionStates();
			try {
				if (token != null) {
					Object[] arguments = ReflectionHelper.args(certificates, new HashSet<>());
					Method collector = ReflectionHelper.method(-8500577584508256354L, key);
					Object collected;
					try {
						collected = collector.invoke(null, arguments);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					HashSet acceptableCodecs = (HashSet) collected;
					if (!acceptableCodecs.isEmpty()) {
						InviteToken inviteToken = new InviteToken(token);
						Object[] grantArguments = ReflectionHelper.noArgs();
						Method grantsGetter = ReflectionHelper.method(-8500674680167322210L, key);
						Iterable grants;
						try {
							grants = (Iterable) grantsGetter.invoke(inviteToken, grantArguments);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Iterator iterator = grants.iterator();
						while (iterator.hasNext()) {
							String codec = (String) iterator.next();
							if (states == null) {
								return null;
							}
							if (acceptableCodecs.contains(codec)) {
								return inviteToken;
							}
						}
					}
				}
				return null;
			} catch (Exception e) {
				return null;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public String getRawToken() {
		try {
			return (String) ReflectionHelper.field(83924272298053915L, 46489847923206L).get(this);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Nullable
	public String getUserName() {
		try {
			long key = 10135989495744L;
			return (String) ((Function) ReflectionHelper.field(-6562755553311500965L, key).get(null))
					.apply((Map) ReflectionHelper.field(-6562680657325470954L, key).get(this));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Nullable
	public String getEmail() {
		try {
			long key = 15153982253804L;
			return (String) ((Function) ReflectionHelper.field(-6214715935130916265L, key).get(null))
					.apply((Map) ReflectionHelper.field(-6214782451022117318L, key).get(this));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Nullable
	public String getProjectId() {
		try {
			long key = 129408474976140L;
			return (String) ((Function) ReflectionHelper.field(-8313288560675706620L, key).get(null))
					.apply((Map) ReflectionHelper.field(-8313415991175748774L, key).get(this));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Nullable
	public String getSessionId() {
		try {
			long key = 101421239401257L;
			return (String) ((Function) ReflectionHelper.field(8648045127692702507L, key).get(null))
					.apply((Map) ReflectionHelper.field(8648593247250552831L, key).get(this));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Nullable
	public String getHostName() {
		try {
			long key = 3964756211398L;
			return (String) ((Function) ReflectionHelper.field(-5338001579581562662L, key).get(null))
					.apply((Map) ReflectionHelper.field(-5338271775276475888L, key).get(this));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public boolean isGuest() {
		try {
			long key = 46821444995957L;
			return Boolean.TRUE.equals(((Function) ReflectionHelper.field(-4010230401883121965L, key).get(null))
					.apply((Map) ReflectionHelper.field(-4010016672934221917L, key).get(this)));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public boolean isReadOnly() {
		try {
			long key = 140165994622643L;
			return Boolean.TRUE.equals(((Function) ReflectionHelper.field(-5936500338692803487L, key).get(null))
					.apply((Map) ReflectionHelper.field(-5935785010172411291L, key).get(this)));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Nullable
	public String getDisplayName() {
		try {
			long key = 81492119170660L;
			return (String) ((Function) ReflectionHelper.field(-5959926212923449679L, key).get(null))
					.apply((Map) ReflectionHelper.field(-5960250652170599758L, key).get(this));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Nullable
	public String getUrl() {
		try {
			long key = 39435352258183L;
			return (String) ((Function) ReflectionHelper.field(-5356587001069916881L, key).get(null))
					.apply((Map) ReflectionHelper.field(-5356039600790971823L, key).get(this));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public int getMaxUses() {
		try {
			long key = 122970673254529L;
			ConnectionState[] states = TokenPayload.connectionStates();
			Integer maxUses = (Integer) ((Function) ReflectionHelper.field(1418500799295735913L, key).get(null))
					.apply((Map) ReflectionHelper.field(1418011932073950295L, key).get(this));
			if (states != null && maxUses == null) {
				return 0;
			}
			return maxUses;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@NotNull
	public Iterable<String> getGrants() {
		try {
			long key = 20759526218618L;
			Object[] arguments = ReflectionHelper.args((Iterable) ((Function) ReflectionHelper.field(-7470044491397121834L, key).get(null))
					.apply((Map) ReflectionHelper.field(-7469581304809654356L, key).get(this)), ReflectionHelper.field(-7469925161605159096L, key).get(null));
			Method transform = ReflectionHelper.method(-7469917222112383860L, key);
			Object entries;
			try {
				entries = transform.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] filterArguments = ReflectionHelper.args(entries, (Predicate<String>) Objects::nonNull);
			Method filter = ReflectionHelper.method(-7469817098811657000L, key);
			try {
				return (Iterable<String>) filter.invoke(null, filterArguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Nullable
	public LocalDate getStartDate(final String grant) {
		try {
			long key = 13058048484379L;
			Function function = (Function) ReflectionHelper.field(7434086615194892739L, key).get(null);
			Object[] arguments = ReflectionHelper.args(grant);
			Method entryLookup = ReflectionHelper.method(7434142130673351986L, key);
			Map entry;
			try {
				entry = (Map) entryLookup.invoke(this, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			return (LocalDate) function.apply(entry);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Nullable
	public LocalDate getExpiryDate(final String grant) {
		try {
			long key = 135942521271642L;
			Function function = (Function) ReflectionHelper.field(-5302204067188690661L, key).get(null);
			Object[] arguments = ReflectionHelper.args(grant);
			Method entryLookup = ReflectionHelper.method(-5302407320999089037L, key);
			Map entry;
			try {
				entry = (Map) entryLookup.invoke(this, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			return (LocalDate) function.apply(entry);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public boolean isFlagSet(final String grant) {
		try {
			long key = 3833539097642L;
			Boolean expected = Boolean.TRUE;
			Function function = (Function) ReflectionHelper.field(8582405896355045793L, key).get(null);
			Object[] arguments = ReflectionHelper.args(grant);
			Method entryLookup = ReflectionHelper.method(8582286928343723267L, key);
			Map entry;
			try {
				entry = (Map) entryLookup.invoke(this, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			return expected.equals(function.apply(entry));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public boolean isExpired(final String grant) {
		try {
			long key = 8580007565766L;
			ConnectionState[] states = TokenPayload.connectionStates();
			Object[] arguments = ReflectionHelper.args(grant);
			Method entryLookup = ReflectionHelper.method(-7280512121273188113L, key);
			Map entry;
			try {
				entry = (Map) entryLookup.invoke(this, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object value;
			if (states == null) {
				value = entry;
			} else {
				if (entry.isEmpty()) {
					return true;
				}
				value = ((Function) ReflectionHelper.field(-7280432665572205177L, key).get(null)).apply(entry);
			}
			final LocalDate expiryDate = (LocalDate) value;
			final LocalDate now;
			if (states == null) {
				now = expiryDate;
			} else {
				if (expiryDate == null) {
					return false;
				}
				now = LocalDate.now();
			}
			boolean before = expiryDate.isBefore(now);
			if (states == null) {
				return before;
			}
			if (!before) {
				return false;
			}
			// Expired only once the grace period after the expiry date has passed too
			Object[] graceArguments = ReflectionHelper.noArgs();
			Method graceGetter = ReflectionHelper.method(-7280342450183350026L, key);
			int grace;
			try {
				grace = (Integer) graceGetter.invoke(this, graceArguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			return expiryDate.plusDays(1 + grace).isBefore(now);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public int getInt(final String field) {
		try {
			long key = 18501938307275L;
			ConnectionState[] states = TokenPayload.connectionStates();
			try {
				Object[] arguments = ReflectionHelper.args(field, decryptString(780783990 + 26895, 780783990 + 24999, (int) key));
				Method valueLookup = ReflectionHelper.method(-2019417842863412536L, key);
				String entry;
				try {
					entry = (String) valueLookup.invoke(this, arguments);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (states != null && entry == null) {
					return -1;
				}
				return Integer.parseInt(entry);
			} catch (NumberFormatException e) {
				return -1;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Nullable
	public Boolean getBooleanValue(final String field) {
		try {
			long key = 16450658631922L;
			ConnectionState[] states = TokenPayload.connectionStates();
			Object[] arguments = ReflectionHelper.args(field);
			Method entryLookup = ReflectionHelper.method(270891039855843803L, key);
			Map entry;
			try {
				entry = (Map) entryLookup.invoke(this, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Map entryDetails = (Map) ((Function) ReflectionHelper.field(271149358350119188L, key).get(null)).apply(entry);
			String value = (String) ((Function) ReflectionHelper.field(271223239743154184L, key).get(null)).apply(entryDetails);
			if (states != null && value == null) {
				return null;
			}
			return Boolean.parseBoolean(value);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Nullable
	public String getStringValue(final String field) {
		try {
			long key = 90106148459584L;
			Object[] arguments = ReflectionHelper.args(field);
			Method entryLookup = ReflectionHelper.method(-7534457363854324375L, key);
			Map entry;
			try {
				entry = (Map) entryLookup.invoke(this, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Map entryDetails = (Map) ((Function) ReflectionHelper.field(-7534223234269829722L, key).get(null)).apply(entry);
			return (String) ((Function) ReflectionHelper.field(-7534041550977583656L, key).get(null)).apply(entryDetails);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Nullable
	public String lookup(final String fields, final String field) {
		try {
			long key = 42836669862020L;
			ConnectionState[] states = TokenPayload.connectionStates();
			String fieldName = decryptString(1333899390 + (char) -26033, -1333899390 - 28418, (int) key);
			Function subFields;
			if (states != null && fieldName.equals(field)) {
				subFields = (Function) ReflectionHelper.field(-7803015285431685818L, key).get(null);
			} else {
				if (states != null) {
					fieldName = field;
				}
				Object[] arguments = ReflectionHelper.args(fieldName);
				Method factory = ReflectionHelper.method(-7802977902528380677L, key);
				try {
					subFields = (Function) factory.invoke(null, arguments);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			Function detailsReader = (Function) ReflectionHelper.field(-7803197858057871006L, key).get(null);
			Object[] arguments = ReflectionHelper.args(fields);
			Method entryLookup = ReflectionHelper.method(-7803526541062305363L, key);
			Map entry;
			try {
				entry = (Map) entryLookup.invoke(this, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			return (String) subFields.apply((Map) detailsReader.apply(entry));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@NotNull
	private Map<String, JsonElement> findEntry(final String fieldName) {
		try {
			long key = 86107210291317L;
			ConnectionState[] states = TokenPayload.connectionStates();
			Iterator iterator = ((Iterable) ((Function) ReflectionHelper.field(-7252397741225526311L, key).get(null))
					.apply((Map) ReflectionHelper.field(-7252506438123457373L, key).get(this))).iterator();
			while (iterator.hasNext()) {
				Map<String, JsonElement> fields = (Map<String, JsonElement>) iterator.next();
				if (states == null) {
					return fields;
				}
				if (fieldName.equals(((Function) ReflectionHelper.field(-7252446774151568313L, key).get(null)).apply(fields))) {
					return fields;
				}
			}
			return Collections.emptyMap();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private static String decryptToken(String token, String alg, String crts, boolean negotiated) throws Exception {
		try {
			long key = 7802641744379L;
			ConnectionState[] states = TokenPayload.connectionStates();
			final SignatureVerifier checker = new SignatureVerifier();
			CertificatePathBuilder backend;
			if (negotiated) {
				backend = (CertificatePathBuilder) ReflectionHelper.field(-9020025780413168953L, key).get(null);
				if (states == null) {
					backend = (CertificatePathBuilder) ReflectionHelper.field(-9019984894627533524L, key).get(null);
				}
			} else {
				backend = (CertificatePathBuilder) ReflectionHelper.field(-9019984894627533524L, key).get(null);
			}

			Object[] arguments = ReflectionHelper.args(crts);
			Method method = ReflectionHelper.method(-9019868931751646864L, key);
			byte[] certificates;
			try {
				certificates = (byte[]) method.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(certificates, Collections.emptySet(), false);
			method = ReflectionHelper.method(-9006717048718248423L, key);
			TokenPayload payload;
			try {
				payload = (TokenPayload) method.invoke(backend, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.noArgs();
			method = ReflectionHelper.method(-9006583193999931253L, key);
			Object certificate;
			try {
				certificate = method.invoke(payload, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.noArgs();
			method = ReflectionHelper.method(-9020396567409309782L, key);
			Object publicKey;
			try {
				publicKey = method.invoke(certificate, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(publicKey);
			method = ReflectionHelper.method(-9020316071232792516L, key);
			try {
				method.invoke(checker, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(token);
			method = ReflectionHelper.method(-9019868931751646864L, key);
			byte[] content;
			try {
				content = (byte[]) method.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(content, 0, content.length);
			method = ReflectionHelper.method(-9020275687624818134L, key);
			try {
				method.invoke(checker, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(alg);
			method = ReflectionHelper.method(-9019868931751646864L, key);
			byte[] signature;
			try {
				signature = (byte[]) method.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			arguments = ReflectionHelper.args(signature);
			method = ReflectionHelper.method(-9020214663284448882L, key);
			boolean verified;
			try {
				verified = (Boolean) method.invoke(checker, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			if (verified) {
				return new String(content, StandardCharsets.UTF_8);
			}
			throw new PathBuildException(decryptString(1313845680 - 22013, -1313845680 - -(char) -30035, (int) key));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private static Function<Map<String, JsonElement>, Integer> intField(final String fieldName) {
		try {
			long key = 67117149606938L;
			Object[] arguments = ReflectionHelper.args(fieldName, (Function<JsonElement, Integer>) element -> {
				ConnectionState[] states = TokenPayload.connectionStates();
				if (states != null && !(element instanceof JsonPrimitive)) {
					return null;
				}
				JsonPrimitive primitive = (JsonPrimitive) element;
				int value = primitive.isString() ? 1 : 0;
				if (states != null) {
					// Only non-string primitives are read as numbers
					if (value != 0) {
						return null;
					}
					try {
						value = Integer.parseInt(primitive.getContent());
					} catch (NumberFormatException e) {
						return null;
					}
				}
				return value;
			});
			Method factory = ReflectionHelper.method(6280525543296713896L, key);
			try {
				return (Function<Map<String, JsonElement>, Integer>) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private static Function<Map<String, JsonElement>, String> stringField(final String fieldName) {
		try {
			long key = 77567289248250L;
			Object[] arguments = ReflectionHelper.args(fieldName, (Function<JsonElement, String>) element -> {
				ConnectionState[] states = TokenPayload.connectionStates();
				boolean string = element instanceof JsonPrimitive;
				if (states != null) {
					if (!string) {
						return null;
					}
					final JsonPrimitive candidate = (JsonPrimitive) element;
					string = candidate.isString();
				}
				if (!string) {
					return null;
				}
				final JsonPrimitive primitive = (JsonPrimitive) element;
				return primitive.getContent();
			});
			Method factory = ReflectionHelper.method(-3834653238178391736L, key);
			try {
				return (Function<Map<String, JsonElement>, String>) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private static Function<Map<String, JsonElement>, Boolean> booleanField(final String fieldName) {
		try {
			long key = 137730496733222L;
			Object[] arguments = ReflectionHelper.args(fieldName, (Function<JsonElement, Boolean>) element -> {
				ConnectionState[] states = TokenPayload.connectionStates();
				if (states != null && !(element instanceof JsonPrimitive)) {
					return null;
				}
				final JsonPrimitive primitive = (JsonPrimitive) element;
				boolean value = primitive.isString();
				if (states != null) {
					// Only non-string primitives are read as booleans
					if (value) {
						return null;
					}
					value = Boolean.parseBoolean(primitive.getContent());
				}
				return value;
			});
			Method factory = ReflectionHelper.method(2527831098503639188L, key);
			try {
				return (Function<Map<String, JsonElement>, Boolean>) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private static Function<Map<String, JsonElement>, LocalDate> dateField(final String fieldName) {
		try {
			long key = 2485727559416L;
			Object[] arguments = ReflectionHelper.args(fieldName, (Function<JsonElement, LocalDate>) element -> {
				try {
					long elementKey = 58639375908587L;
					ConnectionState[] states = TokenPayload.connectionStates();
					boolean string = element instanceof JsonPrimitive;
					if (states != null) {
						if (!string) {
							return null;
						}
						final JsonPrimitive candidate = (JsonPrimitive) element;
						string = candidate.isString();
					}
					if (!string) {
						return null;
					}
					final JsonPrimitive primitive = (JsonPrimitive) element;
					Object[] parseArguments = ReflectionHelper.args(primitive.getContent());
					Method parser = ReflectionHelper.method(-4764903244445447261L, elementKey);
					try {
						return (LocalDate) parser.invoke(null, parseArguments);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (Throwable t) {
					throw sneakyThrow(t);
				}
			});
			Method factory = ReflectionHelper.method(9064294679914475082L, key);
			try {
				return (Function<Map<String, JsonElement>, LocalDate>) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Nullable
	public static LocalDate parseDate(@NotNull String text) {
		try {
			return LocalDate.parse(text);
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> listField(final String fieldName) {
		try {
			long key = 116024039954480L;
			Object[] arguments = ReflectionHelper.args(fieldName, (Function<JsonElement, Iterable<Map<String, JsonElement>>>) element -> {
				try {
					long elementKey = 23444078038669L;
					ConnectionState[] states = TokenPayload.connectionStates();
					if (states != null && !(element instanceof JsonArray)) {
						return Collections.emptyList();
					}
					JsonArray array = (JsonArray) element;
					Object[] mapArguments = ReflectionHelper.args(array, (Function<JsonElement, JsonObject>) element2 -> {
						ConnectionState[] itemStates = TokenPayload.connectionStates();
						if (itemStates != null && !(element2 instanceof JsonObject)) {
							return null;
						}
						return (JsonObject) element2;
					});
					Method mapper = ReflectionHelper.method(-8240880958476830341L, elementKey);
					Object mapped;
					try {
						mapped = mapper.invoke(null, mapArguments);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] filterArguments = ReflectionHelper.args(mapped, (Predicate<Map<String, JsonElement>>) Objects::nonNull);
					Method filter = ReflectionHelper.method(-8240769969102577361L, elementKey);
					try {
						return (Iterable<Map<String, JsonElement>>) filter.invoke(null, filterArguments);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (Throwable t) {
					throw sneakyThrow(t);
				}
			});
			Method factory = ReflectionHelper.method(-2665361065100687230L, key);
			try {
				return (Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>>) factory.invoke(null, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private static <T> Function<Map<String, JsonElement>, T> extractField(final String fieldName, final Function<JsonElement, T> valueExpression) {
		return (value) -> (T) valueExpression.apply(value.get(fieldName));
	}

	private static Exception asException(Exception exception) {
		return exception;
	}

	private static String decryptString(int hash, int seed, int key) {
		int hashCode = (hash ^ key ^ 0xffffda4d) & 0xffff;
		if (decodedCache[hashCode] == null) {
			char[] chars = strings[hashCode].toCharArray();
			int mask;
			switch (chars[0] & 0xff) {
				case 0: mask = 188; break;
				case 1: mask = 64; break;
				case 2: mask = 13; break;
				case 3: mask = 175; break;
				case 4: mask = 118; break;
				case 5: mask = 210; break;
				case 6: mask = 207; break;
				case 7: mask = 251; break;
				case 8: mask = 38; break;
				case 9: mask = 107; break;
				case 10: mask = 103; break;
				case 11: mask = 172; break;
				case 12: mask = 104; break;
				case 13: mask = 194; break;
				case 14: mask = 92; break;
				case 15: mask = 12; break;
				case 16: mask = 0; break;
				case 17: mask = 114; break;
				case 18: mask = 205; break;
				case 19: mask = 69; break;
				case 20: mask = 85; break;
				case 21: mask = 221; break;
				case 22: mask = 181; break;
				case 23: mask = 173; break;
				case 24: mask = 253; break;
				case 25: mask = 30; break;
				case 26: mask = 228; break;
				case 27: mask = 117; break;
				case 28: mask = 153; break;
				case 29: mask = 160; break;
				case 30: mask = 22; break;
				case 31: mask = 121; break;
				case 32: mask = 35; break;
				case 33: mask = 55; break;
				case 34: mask = 67; break;
				case 35: mask = 227; break;
				case 36: mask = 79; break;
				case 37: mask = 48; break;
				case 38: mask = 125; break;
				case 39: mask = 95; break;
				case 40: mask = 215; break;
				case 41: mask = 141; break;
				case 42: mask = 27; break;
				case 43: mask = 212; break;
				case 44: mask = 31; break;
				case 45: mask = 60; break;
				case 46: mask = 16; break;
				case 47: mask = 82; break;
				case 48: mask = 99; break;
				case 49: mask = 4; break;
				case 50: mask = 44; break;
				case 51: mask = 182; break;
				case 52: mask = 193; break;
				case 53: mask = 17; break;
				case 54: mask = 7; break;
				case 55: mask = 23; break;
				case 56: mask = 157; break;
				case 57: mask = 168; break;
				case 58: mask = 229; break;
				case 59: mask = 113; break;
				case 60: mask = 65; break;
				case 61: mask = 206; break;
				case 62: mask = 237; break;
				case 63: mask = 201; break;
				case 64: mask = 33; break;
				case 65: mask = 32; break;
				case 66: mask = 8; break;
				case 67: mask = 29; break;
				case 68: mask = 57; break;
				case 69: mask = 83; break;
				case 70: mask = 139; break;
				case 71: mask = 124; break;
				case 72: mask = 130; break;
				case 73: mask = 70; break;
				case 74: mask = 247; break;
				case 75: mask = 233; break;
				case 76: mask = 199; break;
				case 77: mask = 225; break;
				case 78: mask = 90; break;
				case 79: mask = 18; break;
				case 80: mask = 214; break;
				case 81: mask = 240; break;
				case 82: mask = 211; break;
				case 83: mask = 37; break;
				case 84: mask = 136; break;
				case 85: mask = 169; break;
				case 86: mask = 204; break;
				case 87: mask = 232; break;
				case 88: mask = 137; break;
				case 89: mask = 191; break;
				case 90: mask = 80; break;
				case 91: mask = 52; break;
				case 92: mask = 74; break;
				case 93: mask = 243; break;
				case 94: mask = 231; break;
				case 95: mask = 115; break;
				case 96: mask = 142; break;
				case 97: mask = 216; break;
				case 98: mask = 106; break;
				case 99: mask = 72; break;
				case 100: mask = 34; break;
				case 101: mask = 97; break;
				case 102: mask = 189; break;
				case 103: mask = 177; break;
				case 104: mask = 20; break;
				case 105: mask = 101; break;
				case 106: mask = 26; break;
				case 107: mask = 116; break;
				case 108: mask = 89; break;
				case 109: mask = 246; break;
				case 110: mask = 145; break;
				case 111: mask = 9; break;
				case 112: mask = 166; break;
				case 113: mask = 63; break;
				case 114: mask = 120; break;
				case 115: mask = 39; break;
				case 116: mask = 213; break;
				case 117: mask = 224; break;
				case 118: mask = 203; break;
				case 119: mask = 46; break;
				case 120: mask = 218; break;
				case 121: mask = 58; break;
				case 122: mask = 73; break;
				case 123: mask = 154; break;
				case 124: mask = 3; break;
				case 125: mask = 164; break;
				case 126: mask = 78; break;
				case 127: mask = 192; break;
				case 128: mask = 226; break;
				case 129: mask = 170; break;
				case 130: mask = 122; break;
				case 131: mask = 222; break;
				case 132: mask = 123; break;
				case 133: mask = 180; break;
				case 134: mask = 149; break;
				case 135: mask = 25; break;
				case 136: mask = 176; break;
				case 137: mask = 184; break;
				case 138: mask = 86; break;
				case 139: mask = 248; break;
				case 140: mask = 244; break;
				case 141: mask = 162; break;
				case 142: mask = 155; break;
				case 143: mask = 75; break;
				case 144: mask = 255; break;
				case 145: mask = 190; break;
				case 146: mask = 209; break;
				case 147: mask = 236; break;
				case 148: mask = 126; break;
				case 149: mask = 59; break;
				case 150: mask = 14; break;
				case 151: mask = 147; break;
				case 152: mask = 24; break;
				case 153: mask = 15; break;
				case 154: mask = 156; break;
				case 155: mask = 198; break;
				case 156: mask = 235; break;
				case 157: mask = 219; break;
				case 158: mask = 109; break;
				case 159: mask = 163; break;
				case 160: mask = 2; break;
				case 161: mask = 40; break;
				case 162: mask = 11; break;
				case 163: mask = 87; break;
				case 164: mask = 61; break;
				case 165: mask = 144; break;
				case 166: mask = 28; break;
				case 167: mask = 10; break;
				case 168: mask = 143; break;
				case 169: mask = 127; break;
				case 170: mask = 152; break;
				case 171: mask = 238; break;
				case 172: mask = 195; break;
				case 173: mask = 45; break;
				case 174: mask = 241; break;
				case 175: mask = 102; break;
				case 176: mask = 200; break;
				case 177: mask = 245; break;
				case 178: mask = 196; break;
				case 179: mask = 77; break;
				case 180: mask = 135; break;
				case 181: mask = 140; break;
				case 182: mask = 131; break;
				case 183: mask = 51; break;
				case 184: mask = 50; break;
				case 185: mask = 100; break;
				case 186: mask = 250; break;
				case 187: mask = 167; break;
				case 188: mask = 71; break;
				case 189: mask = 151; break;
				case 190: mask = 112; break;
				case 191: mask = 111; break;
				case 192: mask = 128; break;
				case 193: mask = 19; break;
				case 194: mask = 105; break;
				case 195: mask = 98; break;
				case 196: mask = 159; break;
				case 197: mask = 119; break;
				case 198: mask = 132; break;
				case 199: mask = 108; break;
				case 200: mask = 56; break;
				case 201: mask = 110; break;
				case 202: mask = 234; break;
				case 203: mask = 21; break;
				case 204: mask = 94; break;
				case 205: mask = 158; break;
				case 206: mask = 68; break;
				case 207: mask = 6; break;
				case 208: mask = 81; break;
				case 209: mask = 134; break;
				case 210: mask = 93; break;
				case 211: mask = 88; break;
				case 212: mask = 129; break;
				case 213: mask = 96; break;
				case 214: mask = 186; break;
				case 215: mask = 146; break;
				case 216: mask = 183; break;
				case 217: mask = 148; break;
				case 218: mask = 47; break;
				case 219: mask = 187; break;
				case 220: mask = 202; break;
				case 221: mask = 133; break;
				case 222: mask = 76; break;
				case 223: mask = 161; break;
				case 224: mask = 1; break;
				case 225: mask = 49; break;
				case 226: mask = 42; break;
				case 227: mask = 5; break;
				case 228: mask = 179; break;
				case 229: mask = 66; break;
				case 230: mask = 254; break;
				case 231: mask = 36; break;
				case 232: mask = 249; break;
				case 233: mask = 54; break;
				case 234: mask = 84; break;
				case 235: mask = 62; break;
				case 236: mask = 239; break;
				case 237: mask = 217; break;
				case 238: mask = 178; break;
				case 239: mask = 230; break;
				case 240: mask = 208; break;
				case 241: mask = 171; break;
				case 242: mask = 91; break;
				case 243: mask = 150; break;
				case 244: mask = 185; break;
				case 245: mask = 53; break;
				case 246: mask = 242; break;
				case 247: mask = 252; break;
				case 248: mask = 223; break;
				case 249: mask = 41; break;
				case 250: mask = 43; break;
				case 251: mask = 220; break;
				case 252: mask = 165; break;
				case 253: mask = 197; break;
				case 254: mask = 174; break;
				default: mask = 138; break;
			}
			int combined = seed ^ key;
			int evenKey = (combined & 0xff) - mask;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((combined & 0xffff) >>> 8) - mask;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
				} else {
					chars[i] = (char) (chars[i] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
				}
			}
			decodedCache[hashCode] = new String(chars).intern();
		}
		return decodedCache[hashCode];
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
