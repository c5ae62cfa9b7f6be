/*
 * Checks that GlobalAll and StringsLanguage take their weekday, date, name-day text, yes and no
 * words and update pieces from the default locale. freshApp sets the locale and returns a class
 * loader that defines those two classes anew. call() reaches their getInstance singletons by
 * reflection through that loader. The locale in force when the test instance is created is put
 * back after each test.
 */
package cz.telvolin.icar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;

/** StringsLanguage and GlobalAll cache the language, so each locale gets fresh copies of them. */
public class LanguageTest {

    private final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    /**
     * The locale is set first, before the fresh classes are used. The loader reads class files
     * from the place GlobalAll came from and defines only GlobalAll and StringsLanguage itself;
     * every other class comes from the parent, so shared types still match.
     */
    private static ClassLoader freshApp(String languageTag) {
        Locale.setDefault(Locale.forLanguageTag(languageTag));
        URL classes = GlobalAll.class.getProtectionDomain().getCodeSource().getLocation();
        return new URLClassLoader(new URL[] {classes}, LanguageTest.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    // Checking findLoadedClass first returns the class already defined here on a
                    // second request, because defining the same name twice in one loader throws
                    // LinkageError.
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded == null && (name.endsWith(".GlobalAll") || name.endsWith(".StringsLanguage"))) {
                        loaded = findClass(name);
                    }
                    return loaded != null ? loaded : super.loadClass(name, resolve);
                }
            }
        };
    }

    /**
     * Matches methods by name and parameter count only, so int arguments go in boxed and invoke
     * unboxes them; among overloads with the same count, whichever getMethods lists first wins.
     */
    private static Object call(ClassLoader app, String className, String method, Object... args) throws Exception {
        Class<?> type = app.loadClass("cz.telvolin.icar." + className);
        Object instance = type.getMethod("getInstance").invoke(null);
        for (Method m : type.getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                return m.invoke(instance, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    @Test
    public void weekdayDateAndNameDayFollowTheLocale() throws Exception {
        Date now = new Date();
        for (String tag : new String[] {"cs-CZ", "sk-SK", "en-US"}) {
            ClassLoader app = freshApp(tag);
            Locale locale = Locale.forLanguageTag(tag);
            // getSvatek(1) is expected to be the weekday and getSvatek(2) the day and month, with
            // a dot after the day except in English; getSvatek(0) is expected to be empty only for
            // English.
            assertEquals(new SimpleDateFormat("EEEE", locale).format(now), call(app, "GlobalAll", "getSvatek", 1));
            String date = tag.startsWith("en") ? "d MMMM" : "d. MMMM";
            assertEquals(new SimpleDateFormat(date, locale).format(now), call(app, "GlobalAll", "getSvatek", 2));
            assertEquals(tag.startsWith("en"), ((String) call(app, "GlobalAll", "getSvatek", 0)).isEmpty());
        }
    }

    @Test
    public void textsAndYesNoFollowTheLocale() throws Exception {
        ClassLoader cs = freshApp("cs-CZ");
        assertEquals("Ukončuji aplikaci...", call(cs, "StringsLanguage", "getText", 12));
        assertEquals("ano", call(cs, "StringsLanguage", "getYesNo", 1));
        assertEquals("ne", call(cs, "StringsLanguage", "getYesNo", 0));
        ClassLoader sk = freshApp("sk-SK");
        // Slovak is expected to reuse Czech text 12 but to have its own yes and no words.
        assertEquals("Ukončuji aplikaci...", call(sk, "StringsLanguage", "getText", 12));
        assertEquals("áno", call(sk, "StringsLanguage", "getYesNo", 1));
        assertEquals("nie", call(sk, "StringsLanguage", "getYesNo", 2));
        ClassLoader en = freshApp("en-US");
        assertEquals("Closing the app...", call(en, "StringsLanguage", "getText", 12));
        assertEquals("yes", call(en, "StringsLanguage", "getYesNo", 1));
        assertEquals("no", call(en, "StringsLanguage", "getYesNo", 0));
    }

    @Test
    public void yesCheckTakesTheYesWordsInAnyCase() {
        StringsLanguage language = StringsLanguage.getInstance();
        assertTrue(language.YesCheck("ano") && language.YesCheck("ÁNO") && language.YesCheck("Yes"));
        // The yes words are accepted in any case, while the no words, empty text and a trailing
        // space are all rejected.
        assertFalse(language.YesCheck("ne") || language.YesCheck("no") || language.YesCheck("") || language.YesCheck("yes "));
    }

    @Test
    public void updateTextPicksTheLanguagePiece() throws Exception {
        ClassLoader en = freshApp("en-US");
        call(en, "StringsLanguage", "getText", 0);
        // Text that starts with the separator comes back whole; otherwise English takes the second
        // piece and Czech the first. A third piece wrapped in + signs becomes getKradeneZarizeni,
        // and one without them leaves "+000000+" there.
        assertEquals("^a^b", call(en, "StringsLanguage", "UpdateLanguage", "^", "^a^b"));
        assertEquals("b", call(en, "StringsLanguage", "UpdateLanguage", "^", "a^b^+x+"));
        assertEquals("+x+", call(en, "GlobalAll", "getKradeneZarizeni"));
        assertEquals("b", call(en, "StringsLanguage", "UpdateLanguage", "^", "a^b^x"));
        assertEquals("+000000+", call(en, "GlobalAll", "getKradeneZarizeni"));

        ClassLoader cs = freshApp("cs-CZ");
        call(cs, "StringsLanguage", "getText", 0);
        assertEquals("a", call(cs, "StringsLanguage", "UpdateLanguage", "^", "a^b"));
    }
}
