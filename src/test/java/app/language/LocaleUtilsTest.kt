/*
 * Maps language codes and names from settings to locales.
 */
package app.language

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Locale

class LocaleUtilsTest {
    @Test
    fun settingsLanguageCodesAndNamesMapToLocales() {
        // Both the zhhk code and the Chinese name give the language-only Chinese locale.
        assertEquals(Locale("zh"), LocaleUtils.fromLanguageCode("zhhk"))
        assertEquals(Locale("zh"), LocaleUtils.fromLanguageCode("Chinese"))
        // The plain code zh maps to Chinese with country CN, since Locale uppercases the country.
        assertEquals(Locale("zh", "cn"), LocaleUtils.fromLanguageCode("zh"))
        assertEquals(Locale("en"), LocaleUtils.fromLanguageCode("English"))
        // Malay, listed as an option, has its locale; an empty choice has none.
        assertEquals(Locale("ms"), LocaleUtils.fromLanguageCode(LocaleUtils.LanguageOption.malaysia.languageCode))
        assertNull(LocaleUtils.fromLanguageCode(""))
    }
}
