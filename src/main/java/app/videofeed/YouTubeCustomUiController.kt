/*
 * Adds custom controls to a YouTube player. Construction runs setupListeners, which registers a
 * ControlsHelper with the player and makes touches on the panel toggle the controls. It also sends
 * fullscreen button clicks through fullscreenClickListener, which opens the current url with the
 * navigator. url is set from outside and read at click time, so it may change after construction.
 */
package app.videofeed

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import ff.gg.hong.kong.news.newspaper.R

import navigation.ActivityLauncher

import app.util3.ControlsHelper

class YouTubeCustomUiController(
  private val context: Context,
  private val navigator: ActivityLauncher,
  private val youTubePlayer: YouTubePlayer,
  private val youTubePlayerView: YouTubePlayerView,
  private val customUi: View,
  ) : AbstractYouTubePlayerListener() {

  //region Variables
  private val rootView: View = customUi
  private val panel: View = customUi.findViewById(R.id.panel)!!
  private val controlsContainer: View = customUi.findViewById(R.id.controls_container)!!
  private val fullscreenButton: ImageView = customUi.findViewById(R.id.fullscreen_button)!!
  private val controlsHelper: ControlsHelper = ControlsHelper(controlsContainer)
  private var controlsVisible: Boolean = true
  /**
   * Opens the video screen for url (a YouTube id) when it is set. A null url makes the click do nothing.
   */
  private var fullscreenClickListener: View.OnClickListener? = View.OnClickListener { openVideoUrl(it) }
var url : String ?= null
  //endregion

  //region Constructor
  init {
    // Runs after the view fields above are looked up, since setupListeners attaches listeners to
    // them.
    setupListeners()
  }
  //endregion

  //region Event Handlers
  private fun onPanelTouch(v: View, event: MotionEvent): Boolean{
    controlsHelper.toggleControls()
    // Returning false leaves the touch unconsumed, so other handling of the event still runs.
    return false
  }

  private fun onFullscreenButtonClick(view: View) {
    // Passes fullscreenButton as the view whatever view was clicked; a null listener makes the
    // click do nothing.
    fullscreenClickListener?.onClick(fullscreenButton)
  }

  private fun openVideoUrl(view: View) {
    url?.let {
      navigator.openYoutubeVideo(context,it)
    }
  }

  //endregion

  //region Private Methods
  private fun setupListeners() {
    // Lets the helper receive player events as well as the toggle calls from panel touches.
    youTubePlayer.addListener(controlsHelper)
    panel.setOnTouchListener(this::onPanelTouch)
    fullscreenButton.setOnClickListener(this::onFullscreenButtonClick)
  }
  //endregion
}
