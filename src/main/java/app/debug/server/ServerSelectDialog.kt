/*
 * Debug dialog that lets a tester pick the backend base address and then ends the process. It
 * builds a list of ServerInfo entries and hands that same list to ServerListAdapter, which flips
 * isSelect on taps. On confirm it reads the selected entry, stores its url in UrlHolder, writes it
 * to cacheDir/test_host on an IO coroutine, then dismisses and exits on the main thread.
 */
package app.debug.server

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import app.log.Logger
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import java.io.File
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ServerSelectDialog(activity: Activity) : Dialog(activity, R.style.QMUI_Dialog) {
	
	class ServerInfo(val name: String, val url: String, var isSelect: Boolean = false) {
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is ServerInfo)
				return false
			
			if (name != other.name) return false
			if (url != other.url) return false
			if (isSelect != other.isSelect) return false
			
			return true
		}
		
		override fun hashCode(): Int {
			var result = name.hashCode()
			result = 31 * result + url.hashCode()
			result = 31 * result + (if (isSelect) 1 else 0)
			return result
		}
		
		override fun toString(): String {
			return "ServerInfo(name=$name, url=$url, isSelect=$isSelect)"
		}
	}
	
	init {
		// Back and outside touches do not close it; the only way out is confirm, which ends the
		// process.
		setCancelable(false)
		setContentView(R.layout.dialog_test_settings)
		findViewById<TextView>(ViewIds.buildTime).text =
			"buildTime:20210928_1007"
		
		// The QA entry starts selected, so confirming without a tap picks it.
		val servers = arrayListOf(
			ServerInfo("ABC服", "https://abc-server.develop.example/app/v2/"),
			ServerInfo(
				"SERVER01(小明)",
				"http://server01.dev.example/app/v2/"
			),
			ServerInfo("CS服", "http://cs.example/app/v2/"),
			ServerInfo(
				"QA服",
				"https://qa.example/app/v2/",
				isSelect = true
			),
			ServerInfo("CS开发服", "http://dev-cs.example/app/v2/"),
			ServerInfo("XYZ开发服", "http://dev-xyz.example/app/v2/"),
			ServerInfo("正式服", "https://prod.example/app/v2/"),
		)
		
		findViewById<RecyclerView>(ViewIds.serverList).layoutManager =
			LinearLayoutManager(context, RecyclerView.VERTICAL, false)
		
		ServerListAdapter(servers).let {
			findViewById<RecyclerView>(ViewIds.serverList).adapter = it
		}
		
		findViewById<QMUIRoundButton>(ViewIds.confirm).setClickListenerWithDefaults {
			// With no entry selected, confirm does nothing and the dialog stays open.
			val url = servers.firstOrNull { it.isSelect }
			url?.let {
				UrlHolder.baseUrl = url.url
				// exitProcess runs only after the write attempt finishes; a failed write is logged
				// and the process still exits.
				GlobalScope.launch(Dispatchers.IO) {
					// Persist the chosen host so it is picked up after the restart
					val content = UrlHolder.baseUrl
					if (content != null) {
						// Each confirm overwrites the file with the one chosen address.
						val filePath = context.cacheDir.path + File.separator + "test_host"
						try {
							File(filePath).bufferedWriter().use { it.write(content) }
						} catch (e: Exception) {
							Logger.error("write file [$filePath] failed:${e.message}")
						}
					}
					withContext(Dispatchers.Main) {
						dismiss()
						exitProcess(0)
					}
				}
			}
		}
	}
}
