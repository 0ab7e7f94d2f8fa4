package com.pelrenia.singletracker.activities
