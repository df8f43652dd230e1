/*
 * Binds each Server to an item_server row showing its country and ping, and sends a tapped row's
 * Server to the listener; setItems swaps the list in place and redraws every row.
 */
package com.bs.privatevpn.unlimited.best.vpn.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.privatevpn.unlimited.best.vpn.model.Server
import com.vpnmaster.turbovpn.freevpn.R

/**
 * One row per server with its country and ping. The adapter keeps its own copy of the rows, so
 * the list that the caller hands in may be the same one it later passes to setItems.
 */
class ServerAdapter(servers: List<Server>, private val listener: ServerSelectListener) :
    RecyclerView.Adapter<ServerAdapter.ServerViewHolder>() {

    interface ServerSelectListener {
        fun onServerSelected(server: Server)
    }

    private val items = ArrayList(servers)

    fun setItems(servers: List<Server>) {
        items.clear()
        items.addAll(servers)
        // The whole list is redrawn because no changed positions are tracked.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ServerViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_server, parent, false))

    override fun onBindViewHolder(holder: ServerViewHolder, position: Int) {
        val server = items[position]
        holder.country.text = server.country
        // A ping of "12" shows as "12 ms".
        holder.ping.text = "${server.ping} ms"
        // Set again on every bind, so a recycled row always reports the server it now shows.
        holder.itemView.setOnClickListener { listener.onServerSelected(server) }
    }

    class ServerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val country: TextView = view.findViewById(R.id.server_country)
        val ping: TextView = view.findViewById(R.id.server_ping)
    }
}
