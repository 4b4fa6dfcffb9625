package app.crop.ui.y

import com.google.android.exoplayer2.ui.PlayerView
import com.netease.meowcam.MeowCamApp
import app.log.VideoCache
import d.e.a.t.j
import d.h.a.b.g
import d.h.a.b.h0
import d.h.a.b.i
import d.h.a.b.k0.k
import d.h.a.b.s0.o
import d.h.a.b.s0.q
import d.h.a.b.w0.h0.f
import d.h.a.b.x0.e0
import app.di.AppHolder

class PlayerHolder {
    var dataSourceFactory: o.b
    var mediaSourceFactory: q? = null
    var player: h0
    var playerView: PlayerView? = null
    var userAgent: String? = null

    init {
        val application: MeowCamApp = AppHolder.getApp()
        val bandwidthMeter = d.h.a.b.w0.o()
        val cache = d.h.a.b.u0.a.a_2(bandwidthMeter)
        val cacheDataSource = d.h.a.b.u0.c(cache)
        val videoRenderer = i(application, 1)
        val rawDataSource = d.h.a.b.w0.q(application, "meowcam")
        val cachedDataSource = f(
            VideoCache.Companion.getInstance(application).cacheStore,
            rawDataSource
        )
        val cachedDataSourceFactory = o.b(cachedDataSource)
        this.dataSourceFactory = cachedDataSourceFactory

        val player = j.l0(application, videoRenderer, cacheDataSource, g())
        player.y(2)
        player.R()
        val volume = e0.j(0f, 0f, 1.0f)
        if (player.z != volume) {
            player.z = volume
            player.L()
            for (listener: k in player.g) {
                listener.k(volume)
            }
        }
        this.player = player
    }
}
