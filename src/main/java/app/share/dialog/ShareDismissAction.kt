package app.share.dialog
