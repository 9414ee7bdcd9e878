package com.lanronia.pad.biz.home.control
