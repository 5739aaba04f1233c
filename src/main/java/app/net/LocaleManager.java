/*
 * Answers locale questions from the JVM default Locale, read afresh on every call, through one
 * shared instance that getInstance hands out as a LocaleTool.
 */
package app.net;

import com.lorrevex.lib.ui.LocaleTool;

import java.util.Locale;

public class LocaleManager implements LocaleTool {

    public static LocaleTool getInstance()
    {
        return instance;
    }

    @Override
    public boolean isChina() { return "zh".equals(Locale.getDefault().getLanguage()); }
    @Override
    public boolean isChinaSimple() { return isChina() && "CN".equals(Locale.getDefault().getCountry());
    }
    @Override
    public boolean isChinaTradition() { return isChina() && "TW".equals(Locale.getDefault().getCountry());
    }
    @Override
    public boolean isEnglish() { return "en".equals(Locale.getDefault().getLanguage()); }
    @Override
    public boolean isKorean() { return "ko".equals(Locale.getDefault().getLanguage()); }
    @Override
    public boolean isJapan() { return "ja".equals(Locale.getDefault().getLanguage()); }

    private static LocaleManager instance = new LocaleManager();
}
