/*
 * Shows server names in a RecyclerView with a single selection kept in the ServerInfo objects
 * themselves. Tapping a row clears isSelect on every server, sets it on the tapped one and redraws
 * the whole list, so the dialog holding the same list sees the choice.
 */
package app.debug.server

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R

class ServerListAdapter(private val servers: List<ServerSelectDialog.ServerInfo>) :
	RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	
	inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		val nameView = itemView.findViewById<TextView>(R.id.serverName)
	}
	
	override fun getItemCount() = servers.size
	
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		(holder as ViewHolder).run {
			val server = servers[position]
			nameView.text = server.name
			// Drives the view's selected state, which the item layout can style.
			nameView.isSelected = server.isSelect
			nameView.setClickListenerWithDefaults {
				servers.forEach {
					it.isSelect = false
				}
				server.isSelect = true
				notifyDataSetChanged()
			}
		}
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.test_server_list_item, parent, false)
		return ViewHolder(view)
	}
}
