/*
 * Builds MaterialDialog instances for copying text, confirming RalbeNix event notifications,
 * subscribing to a messaging topic, picking a newspaper category and running share or bookmark
 * actions on a news unit. Each function only configures and returns the dialog; the caller shows
 * it, and every side effect runs inside a list-item or button callback. The two notification
 * dialogs derive title and body the same way, from whether the event has draw results yet. The
 * news-unit action dialog runs its use cases on a background coroutine scope and switches to the
 * main dispatcher only to show failure toasts.
 */
package app.news2

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.google.firebase.messaging.FirebaseMessaging
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.MyApplicationClass
import ff.gg.news.core.model.AdminSendRalbeNixEventMessageRequest
import ff.gg.news.core.model.NameAction
import ff.gg.news.features.marksixv2.models.RalbeNixEventV2
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import app.ext.formatPlain
import logging.Logger
import app.news.usecase.DownloadNewsUnitUseCase
import app.news.usecase.SendRalbeNixEventUseCase
import app.news.usecase.ShareNewsUseCase
import app.zenletec.RalbeNixKeys
import navigation.ActivityLauncher
import app.newsdata.NewspaperRegistry
import app.ui.extensions.ToastUtils
import app.util.PreferenceStore
import app.util.saveNewsUnitToDb
import newsfeed.FeedConfig
import either.Either
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Offers a single Copy item; the clip carries an HTML form alongside the plain text only when html
 * is non-null.
 */
fun createCopyArticleDialog(
  context: Context,
  articleLabel: CharSequence,
  text: CharSequence?,
  html: String?
): MaterialDialog {
  return MaterialDialog(context).apply {
    val copy = context.getString(R.string.copy)
    val items = listOf(copy)
    listItems(
      items = items
    ) { _, i, _ ->

      val item = items[i]
      // The picked label is compared with a freshly resolved copy string; with a one-item list
      // this is the only branch that can run.
      if (item == context.getString(R.string.copy)) {
        // A null text shows an error toast and leaves the clipboard untouched.
        if (text == null) {

          ToastUtils.showShortToastRes(context, R.string.cannot_perform_this_action)
        } else {

          ToastUtils.showShortToastRes(context, R.string.text_copied_to_clipboard)
          val cb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
          // Example: html null gives newPlainText(articleLabel, text); a non-null html gives
          // newHtmlText carrying both text and html under the same label.
          val clip = if (html == null) ClipData.newPlainText(articleLabel, text) else ClipData
            .newHtmlText(
              articleLabel,
              text,
              html
            )
          cb.setPrimaryClip(clip)
        }
      }

    }
  }

}

/**
 * On Send, builds a request for the event with no user list and no image; the invocation passes no
 * result callback, so no toast reports the outcome.
 */
fun createSendRalbeNixDialog(
  context: Context,
  event: RalbeNixEventV2,
  adminSendRalbeNixEventMessageUseCase: SendRalbeNixEventUseCase
): MaterialDialog {
  return MaterialDialog(context).apply {
    title(text = "Send mark Six Notification?")

    positiveButton(text = "Send") {
      // An empty draw-results list marks the event as upcoming: the title becomes the reminder
      // string and the body the estimated first-division fund; otherwise the title is the
      // completion string and the body comes from genBallNos.
      val isFuture = event.ralbeNixDrawResults.isEmpty()
      val title = if (isFuture) {

        context.getString(
          R.string.next_first_prize_fund_reminder,
          event.externalId
        )
      } else {
        context.getString(R.string.mark_six_event_complete_title, event.externalId)
      }
      val body = if (isFuture) {
        // The safe call passes null as the format argument when the event has no first-division
        // prize fund.
        context.getString(
          R.string.estimated_1_st_division_prize_fund_is,
          event.firstDivisionPrizeFund?.formatPlain()
        )
      } else {
        event.genBallNos()
      }

      adminSendRalbeNixEventMessageUseCase.invoke(
        AdminSendRalbeNixEventMessageRequest(
          ralbeNixEventId = event.id,
          notificationTitle = title,
          notificationContent = body,
          notificationImage = null
        )
      )
    }
    negativeButton(text = "no")
  }
}

/**
 * Same title and body rules as createSendRalbeNixDialog, but the request also carries userIds and
 * the callback reports the Either result.
 */
fun createSendRalbeNixToUsersDialog(
  context: Context,
  event: RalbeNixEventV2,
  userIds: List<Int>,
  adminSendRalbeNixEventMessageUseCase: SendRalbeNixEventUseCase
): MaterialDialog {
  return MaterialDialog(context).apply {
    title(text = "Send mark Six Notification?")

    positiveButton(text = "Send") { md: MaterialDialog ->
      val isFuture = event.ralbeNixDrawResults.isEmpty()
      val title = if (isFuture) {


        context.getString(
          R.string.next_first_prize_fund_reminder,
          event.externalId
        )
      } else {
        context.getString(R.string.mark_six_event_complete_title, event.externalId)
      }
      val body = if (isFuture) {
        context.getString(
          R.string.estimated_1_st_division_prize_fund_is,
          event.firstDivisionPrizeFund?.formatPlain()
        )
      } else {
        event.genBallNos()
      }
      val id = event.id
      adminSendRalbeNixEventMessageUseCase.invoke(
        AdminSendRalbeNixEventMessageRequest(
          ralbeNixEventId = id,
          notificationTitle = title,
          notificationContent = body,
          notificationImage = null,
          userIds = userIds
        )
      ) { res ->
        res.ifRight {
          // Toasts use the context of the dialog passed to the button callback; Right shows
          // Success and Left shows Failed.
          ToastUtils.showLongToastText(md.context, "Success")
        }
        res.ifLeft {
          ToastUtils.showLongToastText(md.context, "Failed")
        }
      }

    }
    negativeButton(text = "no")
  }
}

/**
 * Subscribe registers with the topic from RalbeNixKeys and reports the asynchronous result by
 * toast, while both Subscribe and Later set the notification-enabled preference to true.
 */
fun createSubscribeRalbeNixDialog(context: Context): MaterialDialog {
  return MaterialDialog(context).apply {
    title(R.string.ask_if_user_want_to_subscribe_to_mark_six_channel_title)

    message(R.string.ask_if_user_want_to_subscribe_to_mark_six_channel_message)

    positiveButton(R.string.subscribe) { md: MaterialDialog ->
      val tag = RalbeNixKeys.getRalbeNixTag()

      FirebaseMessaging.getInstance()
        .subscribeToTopic(tag)
        .addOnSuccessListener {
          ToastUtils.showShortToastRes(md.context, R.string.okay)
        }
        .addOnFailureListener {
          ToastUtils.showShortToastRes(md.context, R.string.cannot_perform_this_action)
        }

      // The preference is written at once, without waiting for the subscription listeners, so it
      // is set whichever listener later fires.
      PreferenceStore
        .getInstance()
        .setnotificationEnabled(true)


    }
    negativeButton(R.string.later) {
      PreferenceStore
        .getInstance()
        .setnotificationEnabled(true)
    }
  }
}

/**
 * Tapping a category opens the news feed for newspaperId with that category's subCategories,
 * passing 0 and the CLEAR_TOP and SINGLE_TOP flags so an existing feed activity can be reused.
 */
fun createNewspaperCategoryDialog(
  context: Context,
  navigator: ActivityLauncher,
  newspaperId: String,
  newspaperCategories: List<NewspaperCategory>
): MaterialDialog {
  return MaterialDialog(context).apply {
    // Every category needs a non-null name or the !! throws while the dialog is built; list
    // positions map one-to-one to newspaperCategories indices.
    val strings = newspaperCategories.map { it.name!! }
    listItems(
      items = strings
    ) { _, i, _ ->
      val nc = newspaperCategories[i]

      navigator.openNewsFeedByIds(
        context,
        newspaperId,
        nc.subCategories,
        0,
        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
      )
    }
    positiveButton(R.string.okay)
    cancelable(true)
  }
}



/**
 * Pairs a label resource with an action for share and for bookmark; the tapped index picks which
 * action runs.
 */
fun generateNewsFeedItemActionDialog(
  context: Activity,
  newspaperId: String,
  newsUnit: NewsUnit,
  newspaperCategory: NewspaperCategory?,
  userId: Int?
): MaterialDialog {

  // A new scope per dialog; SupervisorJob keeps one failing launched action from cancelling the
  // scope for the other.
  val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
  (context.applicationContext as MyApplicationClass).appComponent

  val list: List<NameAction> = listOf(
    object : NameAction(R.string.share) {
      override fun action() {
        // Exceptions thrown by the share use case are logged here instead of propagating out of
        // the coroutine.
        val errorHandler = CoroutineExceptionHandler { _, e ->
          Logger.log("Caught $e")
        }
        scope.launch(errorHandler) {
          val appComponent = context.applicationContext as MyApplicationClass
          val usecase = appComponent.appComponent.shareNewsUseCase
          val shareRes = usecase.run(ShareNewsUseCase.Params(newsUnit, context as Activity, newspaperCategory))
          // A Left result shows an error toast on the main thread; a Right result needs no further
          // UI.
          when (shareRes) {
            is Either.Left -> {
              withContext(Dispatchers.Main) {
                ToastUtils.showShortToastRes(context, R.string.cannot_perform_this_action)
              }
            }
            is Either.Right -> {
            }
          }
        }
      }
    },
    object : NameAction(R.string.bookmark) {
      override fun action() {
        scope.launch {
          // The newspaper id must exist in the registry and its entry must be a FeedConfig,
          // otherwise the !! or the cast throws inside the coroutine.
          val nfc = NewspaperRegistry.getInstance().newspapers[newspaperId]!!
          val feedConfig = nfc as FeedConfig
          val downloadNewsUnitUseCase =
            DownloadNewsUnitUseCase()
          val execute =
            downloadNewsUnitUseCase.run(
              DownloadNewsUnitUseCase.Params(
                newsUnit,
                feedConfig,
                null,
                userId
              )
            )

          // On Right, the downloaded newsUnit and its renderInstruction are saved for this
          // newspaper with true as the last argument; on Left, the error toast is shown on the
          // main dispatcher.
          when (execute) {
            is Either.Right -> {
              // saveNewsUnitToDb runs on the Default dispatcher inherited from the scope.
              saveNewsUnitToDb(
                context,
                newspaperId,
                execute.b.newsUnit,
                execute.b.renderInstruction,
                true
              )
            }
            is Either.Left -> withContext(Dispatchers.Main) {
              ToastUtils.showShortToastRes(context, R.string.cannot_perform_this_action)
            }
          }
        }

      }
    }
  )

  // Names are built in list order, so index 0 runs share and index 1 runs bookmark.
  return MaterialDialog(context).cancelable(true).apply {
    val names = list.map {
      context.getString(it.nameRestInt)
    }
    listItems(
      items = names
    ) { _, i, _ ->

      list[i].action()
    }
  }
}

/**
 * Like createCopyArticleDialog but copies title as plain text only, with no null branch or HTML
 * form.
 */
fun createCopyTextDialog(
  context: Context,
  articleLabel: CharSequence,
  title: CharSequence
): MaterialDialog {
  return MaterialDialog(context).apply {
    val copy = context.getString(R.string.copy)
    val items = listOf(copy)
    listItems(
      items = items
    ) { _, i, _ ->

      val item = items[i]
      if (item == context.getString(R.string.copy)) {

        // The success toast is shown before the clip is written to the clipboard.
        ToastUtils.showShortToastRes(context, R.string.text_copied_to_clipboard)
        val cb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip =  ClipData.newPlainText(articleLabel, title)
        cb.setPrimaryClip(clip)
      }

    }
  }

}
