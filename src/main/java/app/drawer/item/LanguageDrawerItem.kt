/*
 * Drawer entry that lets the user pick an app language from a dialog, saves the choice, sends the
 * matching locale to the profile service, then restarts the app. Dialog labels come from
 * AppConstants.languageLabelIds, and the selected index is mapped back to a LanguageOption by
 * comparing nameResId. The preference is written before the coroutine starts. The restart runs
 * only after the IO-bound profile update has returned.
 */
package app.drawer.item

import android.view.View
import app.drawer.DrawerLayoutControl
import app.language.LocaleUtils.LanguageOption
import logging.Logger
import navigation.ActivityLauncher
import app.news.usecase.UpdateProfileLocaleUseCase
import app.newsdata.AppConstants
import app.util.AppPreferences
import app.util.PreferenceStore
import app.util.restartApp
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.MyApplicationClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LanguageDrawerItem : ActionItem("choose language", R.string.language,
    R.drawable.ic_language_black_24dp
) {
    override fun onClick(view: View, navigator: ActivityLauncher,
                         drawerLayoutControlCallback: DrawerLayoutControl) {
        drawerLayoutControlCallback.closeDrawer()
        val context = view.context
        val resources = context.resources
        // languageNames is filled in step with AppConstants.languageLabelIds, so a dialog index i
        // names both the label and the id at i; for example, picking index 2 matches against
        // languageLabelIds[2].
        val languageNames = arrayOfNulls<String>(AppConstants.languageLabelIds.size)
        for (i in languageNames.indices) {
            languageNames[i] = resources.getString(AppConstants.languageLabelIds[i])
        }
        // Every slot is filled by the loop above, so the null-to-empty mapping only satisfies
        // listItems' non-null list type.
        MaterialDialog(context)
            .title(R.string.language)
            .listItems(null, languageNames.map { it ?: "" }, selection = { dialog,
                                                                           index, text ->
                if (index >= 0 && index < languageNames.size) {
                    // An index outside languageNames skips everything below: nothing is stored and
                    // no restart happens.
                    Logger.log("Chosen language: %s", languageNames[index])
                    var chosenLanguagesEnum: LanguageOption? = null
                    // The loop does not stop at a match, so if several options share a nameResId,
                    // each is written and the last one becomes chosenLanguagesEnum. If none
                    // matches, nothing is stored and a null localeTag is sent.
                    for (languageEnum in LanguageOption.values()) {
                        if (languageEnum.nameResId == AppConstants.languageLabelIds[index]) {
                            Logger.log("storeManager.setValueChosenLanguage(languageEnum.rep): %s",
                                languageEnum.languageCode)
                            PreferenceStore.getInstance().writeValue(
                                AppPreferences.getChosenLanguage(),
                                languageEnum.languageCode, true)
                            chosenLanguagesEnum = languageEnum
                        }
                    }

                    // A fresh scope is made for each selection and is not tied to the dialog, so
                    // the work goes on after the dialog closes.
                    val supervisor = SupervisorJob()
                    CoroutineScope(Dispatchers.Main + supervisor).launch {
                        val newsApiService =
                            MyApplicationClass.getInstance().appComponent.newsApiResultService

                        // update the profile locale off the main thread, then restart
                        withContext(Dispatchers.IO) {
                            UpdateProfileLocaleUseCase(newsApiService).run(
                                UpdateProfileLocaleUseCase.UpdateProfileLocaleParams(
                                    chosenLanguagesEnum?.localeTag
                                )
                            )
                        }
                        // Runs back on Main only once withContext returns; if the update throws,
                        // this line is not reached and the app is not restarted.
                        context.restartApp()
                    }
                }
            })
            .positiveButton(R.string.okay)
            .negativeButton(R.string.cancel)
            .show()
    }
}
