package com.obdenix.music.listentogether

// Minimal: only the type MusicService injects; listen-together is another issue's.
class ListenTogetherManager
