package com.eltevan.report.ui.main
