-- Seed data of the web server stand-in (TrandlaguServer). Titles and lyrics are invented.
CREATE TABLE trand_tbl_glagu (id_g INT PRIMARY KEY, group_lagu VARCHAR(100), gambar VARCHAR(200));
CREATE TABLE trand_tbl_lagu (no_lg INT PRIMARY KEY, id_g INT, judul VARCHAR(100), gend VARCHAR(20),
  lirik VARCHAR(4000), linkdown VARCHAR(200), dilihat INT, diambil INT, tglupdate TIMESTAMP);
CREATE TABLE trand_tbl_reques (no_rq INT AUTO_INCREMENT PRIMARY KEY, judul_lagu VARCHAR(100),
  artis_band VARCHAR(100), imei_update VARCHAR(50));

INSERT INTO trand_tbl_glagu VALUES
 (1, 'Awan Biru', 'http://lagu-sync.example/trandlagu/gambar/1E88E5.png'),
 (2, 'Batu Kali', 'http://lagu-sync.example/trandlagu/gambar/E53935.png'),
 (3, 'Cempaka Dua', 'http://lagu-sync.example/trandlagu/gambar/43A047.png'),
 (4, 'Derap Malam', 'http://lagu-sync.example/trandlagu/gambar/8E24AA.png');

INSERT INTO trand_tbl_lagu VALUES
 (1, 1, 'Pagi di Jendela', 'POP', 'Pagi datang di jendela
Kopi hangat di meja', 'http://lagu-sync.example/unduh/1.mp3', 12, 4, '2026-01-05 08:00:00'),
 (2, 1, 'Hujan Sebentar', 'POP', 'Hujan turun sebentar
Lalu langit terang lagi', 'http://lagu-sync.example/unduh/2.mp3', 30, 9, '2026-01-06 08:00:00'),
 (3, 2, 'Jalan Berbatu', 'Rock', 'Jalan ini berbatu
Tapi kaki tetap melaju', 'http://lagu-sync.example/unduh/3.mp3', 25, 15, '2026-01-07 08:00:00'),
 (4, 3, 'Kembang Desa', 'Dangdut', 'Kembang desa bergoyang
Di pesta kampung sebelah', 'http://lagu-sync.example/unduh/4.mp3', 8, 20, '2026-01-08 08:00:00'),
 (5, 4, 'Lampu Kota', 'DJ', 'Lampu kota berkedip
Irama malam tak berhenti', 'http://lagu-sync.example/unduh/5.mp3', 5, 2, '2026-01-09 08:00:00'),
 (6, 2, 'Angin Selatan', 'Rock', 'Angin selatan berteriak
Gitar bicara keras', 'http://lagu-sync.example/unduh/6.mp3', 17, 11, '2026-01-10 08:00:00');
